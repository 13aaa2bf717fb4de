/*
 * Wraps one MessagesList in a final field so it can be passed around as a single object.
 */
package com.talvofen.border.entity;

import com.talvofen.border.export.MessagesList;

public class MessagesListRXWrapper {
    public final MessagesList messagesList;
    public MessagesListRXWrapper(MessagesList messagesList) {
        this.messagesList = messagesList;
    }
}
