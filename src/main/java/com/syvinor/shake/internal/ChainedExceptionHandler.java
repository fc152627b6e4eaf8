/*
 * Uncaught-exception handler that first informs a crash listener and then delegates to a
 * previously installed handler. Either step is skipped when unset.
 */
package com.syvinor.shake.internal;

import androidx.annotation.NonNull;

public class ChainedExceptionHandler implements Thread.UncaughtExceptionHandler {
    private Thread.UncaughtExceptionHandler defaultHandler;
    private CrashListener shakeCrashHandler;

    public void setDefaultHandler(Thread.UncaughtExceptionHandler defaultHandler) {
        this.defaultHandler = defaultHandler;
    }

    public void setShakeCrashHandler(CrashListener shakeCrashHandler) {
        this.shakeCrashHandler = shakeCrashHandler;
    }

    @Override
    public void uncaughtException(@NonNull Thread t, @NonNull Throwable e) {
        if (shakeCrashHandler != null) {
            shakeCrashHandler.onCrash(t, e);
        }

        // The chained default handler runs last because it typically ends the process; the
        // listener must get its chance before that.
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(t, e);
        }
    }
}
