/*
 * Wraps one QueueInfo in a final field so it can be passed as one value.
 */
package com.talvofen.border.entity;

import com.talvofen.border.export.QueueInfo;

public class QueueInfoRXWrapper {
    public final QueueInfo queueInfo;
    public QueueInfoRXWrapper(QueueInfo queueInfo) {
        this.queueInfo = queueInfo;
    }
}
