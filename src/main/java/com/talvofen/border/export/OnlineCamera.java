package com.talvofen.border.export;

/**
 * Объект РЕСТ камеры
 */
public class OnlineCamera {

    public final int borderCode;

    /* Broadcast URL */
    public final String broadcastUrl; //Mobile streaming URL

    public final String helperUrl; // Mobile redirect URL

    /**
     * Not set by the constructor and has no getter.
     */
    private String webUrl; // WEB Stream  path

    public final String webUrl_v2; // WEB Stream  path

    public final String description;
    public final int version;

    /**
     * webUrl is not a parameter and stays null.
     */
    public OnlineCamera(int borderCode, String broadcastUrl, String helperUrl, String webUrl_v2, String description, int version) {
        this.borderCode = borderCode;
        this.broadcastUrl = broadcastUrl;
        this.helperUrl = helperUrl;
        this.webUrl_v2 = webUrl_v2;
        this.description = description;
        this.version = version;
    }
}
