/*
 * Listens on the activation SMS connection. The instance registered with the connection holds no
 * connection of its own; each notification starts a new instance bound to the given connection on
 * its own thread, which receives one message. A text payload is split on '*': type 1 completes
 * activation with the next token through the controller's wallet service, and any other type is
 * queued to the UI thread as an SmsResponseTask. Unlike Controller.run, it leaves the connection
 * open and its listener set, so later messages keep arriving.
 */
package com.galnoto.controller;

import java.io.IOException;

import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.MessageListener;
import javax.wireless.messaging.TextMessage;

import unnamed.DelimitedTokenEnumeration;
import unnamed.Display;

final class SmsMessageListener implements Runnable, MessageListener
{
    private final Controller controller;
    private Message receivedMessage;
    private MessageConnection connection;

    public SmsMessageListener(Controller controller)
    {   
        this(controller, null);
    }

    private SmsMessageListener(Controller controller, MessageConnection connection)
    {
        this.controller = controller;
        this.connection = connection;
    }

    public final void run()
    {
        try
        {
            receivedMessage = connection.receive();
            if (receivedMessage != null && receivedMessage instanceof TextMessage)
            {
                final String payload = ((TextMessage) receivedMessage).getPayloadText();
                final DelimitedTokenEnumeration payloadSplit = new DelimitedTokenEnumeration(payload, "*");
                final String type = payloadSplit.nextToken();

                // type "1" carries an activation code, anything else is shown as a response
                if (type.equals("1"))
                {
                    Controller.getWalletService(controller).completeActivation(payloadSplit.nextToken());
                }
                else
                {
                    Display.getInstance().callSerially(new SmsResponseTask(this, payloadSplit));
                }
            }
        }
        catch (IOException ioe)
        {
            ioe.printStackTrace();

        }
    }

    public final void notifyIncomingMessage(MessageConnection conn)
    {
        final Thread t = new Thread(new SmsMessageListener(controller, conn));
        t.start();
    }

    static Controller getController(SmsMessageListener listener)
    {
        return listener.controller;
    }
}
