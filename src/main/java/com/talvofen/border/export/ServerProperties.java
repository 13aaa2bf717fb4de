package com.talvofen.border.export;

public interface ServerProperties {

    /**
     * Base folder address for public files.
     */
    public static final String DROPBOX_PUBLIC_FOLDER = "http://dl.dropboxusercontent.com/u/00000000/border/";
}
