/*
 * Holds a list of borders; the no-argument constructor leaves the list null, not empty.
 */
package com.talvofen.border.export;

import java.util.List;

public class BorderList {
    public final List<Border> borders;
    public BorderList(List<Border> borders) {
        this.borders = borders;
    }

    public BorderList() {
        this.borders = null;
    }
}
