package com.talvofen.border.export;

import java.util.Map;

/**
 * Информация об очереди на ВСЕ границы "страны"
 */
public class BordersQueueInfo {

    /**
     * Обратите внимание что здесь используется объект Border
     */
    public final Map<Border, QueueInfo> map;

    /**
     * Init constructor
     *
     * @param map - map of all queue info for current country
     */
    public BordersQueueInfo(Map<Border, QueueInfo> map) {
        // Border has no equals or hashCode of its own, so lookups need the same Border instance
        // used as key.
        this.map = map;
    }
}
