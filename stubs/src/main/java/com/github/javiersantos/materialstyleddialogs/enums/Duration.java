// Stand-in for the material-styled-dialogs library (its Maven coordinates are
// not served), written for this project. Animation speeds are accepted but
// the stand-in does not animate.
package com.github.javiersantos.materialstyleddialogs.enums;

/** Speed of the (ignored) dialog animation. */
public enum Duration {
    FAST,
    NORMAL,
    SLOW
}
