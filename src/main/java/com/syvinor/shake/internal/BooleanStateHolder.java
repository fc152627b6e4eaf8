/*
 * Holds a Boolean state flow that starts as false and is exposed for collecting. reset() does not
 * assign a value itself; it hands the flow to StateExtensionsKt.toggleBoolean.
 */
package com.syvinor.shake.internal;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

public final class BooleanStateHolder {
    private final MutableStateFlow<Boolean> state = StateFlowKt.MutableStateFlow(Boolean.FALSE);

    public final MutableStateFlow<Boolean> getState() {
        return state;
    }

    public final void reset() {
        StateExtensionsKt.toggleBoolean(state);
    }
}
