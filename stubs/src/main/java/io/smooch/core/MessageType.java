/*
 * Stand-in for io.smooch.core.MessageType of the chat SDK (not served by any registry here): the
 * "type" value of a message on the wire.
 */
package io.smooch.core;

public enum MessageType {
    Text("text"),
    Location("location");

    private final String value;

    MessageType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
