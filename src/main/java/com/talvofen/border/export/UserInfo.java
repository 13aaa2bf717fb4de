package com.talvofen.border.export;

/**
 * Информация о пользователе
 */
public class UserInfo {
    /**
     * GCM ключ
     */
    public final String gcmKey;

    public UserInfo(String gcmKey) {
        this.gcmKey = gcmKey;
    }
}
