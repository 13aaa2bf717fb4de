/*
 * Two directions of travel relative to a country: out of it or into it.
 */
package com.talvofen.border.export;

public enum Direction {
    FROM_COUNTRY, TO_COUNTRY
}
