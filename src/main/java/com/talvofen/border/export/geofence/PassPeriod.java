/*
 * Immutable figures for one period: a pass time in milliseconds and a passed distance in meters,
 * tagged with the period length in milliseconds and a named period kind from hour up to year.
 */
package com.talvofen.border.export.geofence;

public class PassPeriod {

    public enum PassPeriodKind {
        HOUR,
        DAY,
        WEEK,
        WEEK_2,
        MONTH,
        QUARTER,
        YEAR
    }

    public final Long passTimeMs;
    public final Long passedDistanceMeters;
    public final Long forPeriodMs;
    public final PassPeriodKind forPeriodKind;

    /**
     * Argument order differs from field order: period length and kind come first, then pass time
     * and distance.
     */
    public PassPeriod(Long forPeriodMs, PassPeriodKind forPeriodKind, Long passTimeMs, Long passedDistanceMeters) {
        this.forPeriodMs = forPeriodMs;
        this.forPeriodKind = forPeriodKind;
        this.passTimeMs = passTimeMs;
        this.passedDistanceMeters = passedDistanceMeters;
    }
}
