/*
 * Keeps one lazily created hub per EventType in a static map, so subscribe, unsubscribe and post
 * for the same type always meet the same Observable.
 */
package com.vellador.soft2breathe.analytics;

import java.util.EnumMap;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

/**
 * One observable hub per event type. post() notifies the hub's observers at once, on the calling
 * thread, with an EventPayload.
 */
public class EventHub extends Observable {

    private static final Map<EventType, EventHub> hubs = new EnumMap<>(EventType.class);

    private final EventType type;

    private EventHub(EventType type) {
        this.type = type;
    }

    /**
     * Synchronized because the static EnumMap is not thread-safe; two racing callers could
     * otherwise create two hubs for one type.
     */
    public static synchronized EventHub getHub(EventType type) {
        EventHub hub = hubs.get(type);
        if (hub == null) {
            hub = new EventHub(type);
            hubs.put(type, hub);
        }
        return hub;
    }

    public static void subscribe(Observer observer, EventType... types) {
        for (EventType type : types) getHub(type).addObserver(observer);
    }

    public static void unsubscribe(Observer observer, EventType... types) {
        for (EventType type : types) getHub(type).deleteObserver(observer);
    }

    public void post(Object value) {
        // Observable notifies its observers only after setChanged, so it is called before every
        // post.
        setChanged();
        notifyObservers(new EventPayload(type, value));
    }
}
