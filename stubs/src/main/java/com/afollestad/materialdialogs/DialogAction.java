// Stand-in for the material-dialogs library (its Maven coordinates are not
// served), written for this project. Only the button identifiers the app uses.
package com.afollestad.materialdialogs;

/** Which dialog button was clicked. */
public enum DialogAction {
    POSITIVE,
    NEUTRAL,
    NEGATIVE
}
