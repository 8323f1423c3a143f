/*
 * Sends one text message over a Wireless Messaging API MessageConnection and turns the outcome
 * into text for the user. send opens the connection, sets the payload and sends it, maps each
 * failure type to its own message, and closes the connection. It then posts a ShowSmsResultTask
 * through callSerially, so the screen change runs on the display thread. Only state 0 does
 * anything, and the constructor always sets that state.
 */
package unnamed;

import com.galnoto.controller.Controller;

import java.io.IOException;
import java.io.InterruptedIOException;

import javax.microedition.io.Connector;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

/** Sends the message by SMS to short code 5500 and posts the result text for display. */
public final class SmsSender {
    static final String SENT = "Request sent successfully";
    Controller controller;
    private final String message;
    private final int state;

    SmsSender(int unused, Controller controller, String message) {
        this.message = message;
        this.state = 0;
        this.controller = controller;
    }

    public final void send() {
        switch (state) {
            case 0:
                // Declared outside the try so the close below can run whatever happened inside it.
                MessageConnection conn = null;
                String result;
                try {
                    conn = (MessageConnection) Connector.open("sms://5500");
                    TextMessage sms = (TextMessage) conn.newMessage("text");
                    sms.setPayloadText(message);
                    // A payload needing more than one SMS segment is not sent, its connection is
                    // closed and no result is posted.
                    if (conn.numberOfSegments(sms) > 1) { conn.close(); return; }
                    conn.send(sms);
                    result = SENT;
                } catch (SecurityException e) {
                    result = "Please allow the application to use SMS service when prompted";
                    e.printStackTrace();
                } catch (InterruptedIOException e) {
                    result = "Sorry, a service error occurred, please try again";
                    e.printStackTrace();
                } catch (IllegalArgumentException e) {
                    result = "Sorry, a service error occurred, please try again";
                    e.printStackTrace();
                } catch (IOException e) {
                    result = "Sorry, a service error occurred. Our service may be unreachable from your network or you do not have network";
                    e.printStackTrace();
                }
                // Runs after a successful send and after any caught exception; a failure inside
                // close is only printed.
                if (conn != null) {
                    try {
                        conn.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                // Posted once per send whenever the send or a catch block has set result.
                Display.getInstance().callSerially(new ShowSmsResultTask(this, result));
                break;
        }
    }
}
