/*
 * Holds a border's points of interest; DatabaseManager stores it as JSON.
 */
package com.talvofen.border.export;

import java.util.List;

public class BorderInfrastructure {

    public final List<BorderPOI> listOfPois;

    public BorderInfrastructure(List<BorderPOI> listOfPois) {
        this.listOfPois = listOfPois;
    }
}
