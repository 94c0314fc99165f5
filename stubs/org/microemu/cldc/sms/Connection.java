/*
 * Stand-in for the phone's SMS network behind MicroEmulator's Connector ("sms://NUMBER" URLs): a sent
 * text message is written as one line, "SMS to ADDRESS: TEXT", on standard output. A URL with no
 * number is refused, as the real API refuses a malformed URL.
 */
package org.microemu.cldc.sms;

import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

import org.microemu.microedition.io.ConnectionImplementation;

public class Connection implements ConnectionImplementation, MessageConnection {

    public javax.microedition.io.Connection openConnection(String name, int mode, boolean timeouts) {
        if (!name.startsWith("sms://") || name.length() == "sms://".length()) {
            throw new IllegalArgumentException("Malformed URL: " + name);
        }
        return new Connection();
    }

    /**
     * type is ignored, so every type gives a text message. JSR-120 refuses an unknown type.
     */
    public Message newMessage(String type) {
        return new Text();
    }

    public void send(Message message) {
        Text text = (Text) message;
        System.out.println("SMS to " + text.address + ": " + text.payload);
    }

    public void close() {
    }

    private static class Text implements TextMessage {
        private String address;
        private String payload;

        public void setAddress(String address) {
            this.address = address;
        }

        public void setPayloadText(String text) {
            payload = text;
        }
    }
}
