/*
 * Stand-in SMS network: MicroEmulator opens "sms://..." through this class (its plug-in point for a
 * protocol). Text messages travel as UDP datagrams on the loopback interface, so the phone and the
 * bank server stand-in (or a test) can message each other across processes on this machine.
 * A message for SMS port P, or for number N when the address has no port, goes to UDP port
 * P (or N) + the offset in the system property "sms.loopback.offset" (default 10000).
 * "sms://NUMBER[:PORT]" connections send; "sms://:PORT" connections receive, call their listener's
 * notifyIncomingMessage for each arriving message, and hand it over through receive().
 */
package org.microemu.cldc.sms;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.io.UnsupportedEncodingException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.Vector;

import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.MessageListener;
import javax.wireless.messaging.TextMessage;

import org.microemu.microedition.io.ConnectionImplementation;

public class Connection implements MessageConnection, ConnectionImplementation, Runnable {

    private int destination = -1;
    private DatagramSocket socket;
    private final Vector inbox = new Vector();
    private MessageListener listener;
    private boolean closed;

    public static int udpPort(int smsPort) {
        return smsPort + Integer.parseInt(System.getProperty("sms.loopback.offset", "10000"));
    }

    public javax.microedition.io.Connection openConnection(String name, int mode, boolean timeouts)
            throws IOException {
        if (!name.startsWith("sms://")) {
            throw new IllegalArgumentException("Not an sms address: " + name);
        }
        String address = name.substring("sms://".length());
        int colon = address.indexOf(':');
        try {
            if (colon == 0) {
                socket = new DatagramSocket(udpPort(Integer.parseInt(address.substring(1))),
                        InetAddress.getByName("127.0.0.1"));
                Thread reader = new Thread(this);
                reader.setDaemon(true);
                reader.start();
            } else {
                destination = Integer.parseInt(colon > 0 ? address.substring(colon + 1) : address);
            }
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException("Bad sms address: " + name);
        }
        return this;
    }

    public Message newMessage(String type) {
        if (!TEXT_MESSAGE.equals(type)) {
            throw new IllegalArgumentException("Only text messages: " + type);
        }
        return new Text(null);
    }

    public int numberOfSegments(Message message) {
        String text = ((TextMessage) message).getPayloadText();
        int length = text == null ? 0 : text.length();
        return length <= 160 ? 1 : (length + 152) / 153;
    }

    public void send(Message message) throws IOException {
        if (destination < 0) {
            throw new IOException("A server connection cannot send");
        }
        String text = ((TextMessage) message).getPayloadText();
        byte[] data = (text == null ? "" : text).getBytes("UTF-8");
        DatagramSocket out = new DatagramSocket();
        try {
            out.send(new DatagramPacket(data, data.length, InetAddress.getByName("127.0.0.1"), udpPort(destination)));
        } finally {
            out.close();
        }
    }

    public Message receive() throws IOException {
        if (socket == null) {
            throw new IOException("A client connection cannot receive");
        }
        synchronized (inbox) {
            while (inbox.isEmpty()) {
                if (closed) {
                    throw new InterruptedIOException("Connection closed");
                }
                try {
                    inbox.wait();
                } catch (InterruptedException e) {
                    throw new InterruptedIOException();
                }
            }
            Message message = (Message) inbox.elementAt(0);
            inbox.removeElementAt(0);
            return message;
        }
    }

    public void setMessageListener(MessageListener listener) throws IOException {
        this.listener = listener;
    }

    public void close() throws IOException {
        synchronized (inbox) {
            closed = true;
            inbox.notifyAll();
        }
        if (socket != null) {
            socket.close();
        }
    }

    public void run() {
        byte[] buffer = new byte[2048];
        while (!closed) {
            DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
            try {
                socket.receive(packet);
            } catch (IOException e) {
                return;
            }
            Text message;
            try {
                message = new Text(new String(packet.getData(), 0, packet.getLength(), "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                continue;
            }
            synchronized (inbox) {
                inbox.addElement(message);
                inbox.notifyAll();
            }
            MessageListener current = listener;
            if (current != null) {
                current.notifyIncomingMessage(this);
            }
        }
    }

    static final class Text implements TextMessage {
        private String text;

        Text(String text) {
            this.text = text;
        }

        public String getPayloadText() {
            return text;
        }

        public void setPayloadText(String text) {
            this.text = text;
        }
    }
}
