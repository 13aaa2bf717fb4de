package com.talvofen.border.events;

/**
 * EventBus event of the terms prompt: true agreed, false declined, null closed without a choice.
 */
public class EulaAccepted {
    /**
     * Boxed, so that null can stand for closed without a choice.
     */
    public final Boolean accepted;

    public EulaAccepted(Boolean accepted) {
        this.accepted = accepted;
    }
}
