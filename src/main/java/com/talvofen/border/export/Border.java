package com.talvofen.border.export;

/**
 * Immutable border record; its fields map one to one to the columns of the borders table.
 */
public final class Border {
    public final int code; // -код границы
    public final String countryCode;
    public final String name; // -наименование границы
    public final double latitude;
    public final double longitude;
    /**
     * Null when the border was read through the list query.
     */
    public final String description;
    public final int cameras_cnt; // -количество камер перед границей
    public final int version; // Версия границы, для работы с кэшем
    /**
     * May be null when no infrastructure was stored or its JSON failed to parse.
     */
    public final BorderInfrastructure infrastructure; // Information about point of interest on the border

    public Border(int code, String countryCode, String name, double latitude, double longitude, String description,
                  int cameras_cnt, int version, BorderInfrastructure infrastructure) {
        this.code = code;
        this.countryCode = countryCode;
        this.name = name;
        this.latitude = latitude;
        this.longitude = longitude;
        this.description = description;
        this.cameras_cnt = cameras_cnt;
        this.version = version;
        this.infrastructure = infrastructure;
    }
}
