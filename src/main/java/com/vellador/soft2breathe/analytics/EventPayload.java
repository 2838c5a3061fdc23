/*
 * An immutable pair built once per post, so every observer of that post sees the same type and
 * value; the value may be any object, null included.
 */
package com.vellador.soft2breathe.analytics;

/**
 * What an EventHub hands its observers: the event's type and the posted value.
 */
public class EventPayload {
    private final EventType type;
    private final Object value;

    public EventPayload(EventType type, Object value) {
        this.type = type;
        this.value = value;
    }

    public EventType getType() {
        return type;
    }

    public Object getValue() {
        return value;
    }
}
