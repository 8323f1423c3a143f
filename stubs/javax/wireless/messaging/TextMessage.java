/* Stand-in for the WMA (JSR 120) API, which no served package provides: only what the program calls. */
package javax.wireless.messaging;

public interface TextMessage extends Message {

    String getPayloadText();

    void setPayloadText(String text);
}
