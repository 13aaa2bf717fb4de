/*
 * Holds one Border, which is null when getBorder finds no matching row.
 */
package com.talvofen.border.entity;

import com.talvofen.border.export.Border;

public class BorderRXWrapper {
    public final Border border;
    public BorderRXWrapper(Border border) {
        this.border = border;
    }
}
