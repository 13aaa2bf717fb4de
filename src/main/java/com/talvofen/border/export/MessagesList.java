/*
 * Holds a list of user messages; the no-argument constructor leaves the list null, not empty.
 */
package com.talvofen.border.export;

import java.util.List;

public class MessagesList {
    public final List<UserMessage> messages;
    public MessagesList(List<UserMessage> messages) {
        this.messages = messages;
    }

    public MessagesList() {
        this.messages = null;
    }
}
