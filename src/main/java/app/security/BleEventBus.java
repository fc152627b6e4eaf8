/*
 * Broadcasts each posted object to registered observers through one shared instance kept in the
 * nested holder class.
 */
package app.security;

import java.util.Observable;

public final class BleEventBus extends Observable {
    public static final int DEFAULT_VALUE;

    static {
        DEFAULT_VALUE = 0;
    }

    public final void postEvent(Object data) {
        // notifyObservers only delivers after setChanged, so both calls must stay in this order.
        setChanged();
        notifyObservers(data);
    }

    public static final class Holder {
        public static final BleEventBus INSTANCE = new BleEventBus();
    }
}
