package com.syvinor.shake.internal;

import flow2.ObservableValue;
import flow2.ObservableValues;

public final class BooleanStateHolder {
    /**
     * Starts as false; observers read and watch this value.
     */
    private final ObservableValue<Boolean> state = ObservableValues.create(Boolean.FALSE);

    public final ObservableValue<Boolean> getState() {
        return state;
    }

    public final void reset() {
        StateExtensionsKt.toggleBoolean(state);
    }
}
