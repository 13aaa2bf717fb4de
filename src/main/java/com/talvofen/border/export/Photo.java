/*
 * A photo's raw bytes together with a description and a Direction; the constructor keeps the given
 * array itself rather than a copy.
 */
package com.talvofen.border.export;

public class Photo {

    public final String description;

    /** Photo bytes */
    public final byte[] data;

    public final Direction direction;

    public Photo(String description, byte[] data, Direction direction ) {
        this.description = description;
        this.data = data;
        this.direction = direction;
    }
}
