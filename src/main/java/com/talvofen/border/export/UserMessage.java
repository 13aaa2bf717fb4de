/*
 * A user's message about a border, built in one of two ways. The first constructor takes a Photo,
 * leaves photoUrl null and sets messageTime to 0. The second takes a photo URL and a message time
 * and leaves photo null. Text, user name, border code and location are set the same way in both.
 */
package com.talvofen.border.export;

public class UserMessage {

    public final int borderCode;
    public final String userName;
    public final String userMessage;
    /**
     * photo is the only field that is not final, so it can be set or cleared after construction.
     */
    public Photo photo;   // Could be null
    public final String photoUrl;   // Could be null
    public final long messageTime;

    public final LocationData locationData;

    public UserMessage(int borderCode, String userName, String userMessage, Photo photo, LocationData locationData) {
        this.borderCode = borderCode;
        this.userName = userName;
        this.userMessage = userMessage;
        this.photo = photo;
        this.photoUrl = null;
        this.messageTime = 0;
        this.locationData = locationData;
    }



    public UserMessage(int borderCode, String userName, String userMessage, String photoUrl, long messageTime, LocationData locationData) {
        this.borderCode = borderCode;
        this.userName = userName;
        this.userMessage = userMessage;
        this.photo = null;
        this.photoUrl = photoUrl;
        this.messageTime = messageTime;
        this.locationData = locationData;
    }
}
