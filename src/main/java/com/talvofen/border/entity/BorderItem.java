/*
 * A list row that is either a country heading or a border entry; viewType tells which. The country
 * constructor fills the other fields with fixed values: code -1, distance 0, version 0 and no
 * camera icon.
 */
package com.talvofen.border.entity;

public class BorderItem {

    public enum Type {
        COUNTRY, BORDER;
    }

    public final Type viewType;
    public final int mCode;
    public final String mName;
    public final float mDistanceTo;
    public final int version;
    // Для отображения иконки камеры в СПИСКЕ границ.
    public final boolean cctv_exists;

    public BorderItem( String name ){
        viewType = Type.COUNTRY;
        mCode = -1;
        mName = name;
        mDistanceTo = 0;
        version = 0;
        cctv_exists = false;
    }

    public BorderItem(int code, String name, float distanceTo, boolean cctv_exists, int version) {
        viewType = Type.BORDER;
        mCode = code;
        mName = name;
        mDistanceTo = distanceTo;
        this.cctv_exists = cctv_exists;
        this.version = version;
    }
}
