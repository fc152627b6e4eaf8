/*
 * Shared observable that passes status events and error responses from the session code to any
 * registered observers.
 */
package app.security;

import java.util.Observable;

public final class CommandEventBus extends Observable {
    public static final int DEFAULT_VALUE;

    static {
        DEFAULT_VALUE = 0;
    }

    public final void postEvent(Object data) {
        setChanged();
        notifyObservers(data);
    }

    public static final class CommandEventBusHolder {
        public static final CommandEventBus INSTANCE = new CommandEventBus();
    }
}
