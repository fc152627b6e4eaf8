/*
 * Bundles two untyped objects and reuses them for three unrelated callback roles. Each method
 * casts the pair to the types it needs. As a future resolver it passes a use case and an argument
 * to a coroutine adapter. As a logging listener it forwards each entry to two listeners. As a task
 * continuation it records a fetch outcome in shared preferences. Which role works depends on what
 * the constructor received, and a mismatched pair fails with a ClassCastException on first use.
 */
package androidx.privacysandbox.ads.adservices.java.internal;

import androidx.concurrent.futures.CallbackToFutureAdapter;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.internal.b_2;
import com.google.firebase.remoteconfig.internal.c_2;

import fetch.FetchException;

import java.util.Date;

import tickets.HasUnreadTicketsUseCase;

import logging.Logging;
import logging.LoggingListeners;

public final class a_2 implements CallbackToFutureAdapter.Resolver, LoggingListeners.Listener, Continuation {
    public final Object a;
    public final Object b;

    public a_2(Object first, Object second) {
        this.a = first;
        this.b = second;
    }

    @Override
    public Object attachCompleter(CallbackToFutureAdapter.Completer completer) {
        return CoroutineAdapterKt.a((HasUnreadTicketsUseCase) this.a, this.b, completer);
    }

    @Override
    public void b(Logging logging) {
        // The first listener gets the entry before the second, and both receive the same instance.
        LoggingListeners.Listener allListener = (LoggingListeners.Listener) this.a;
        LoggingListeners.Listener internalListener = (LoggingListeners.Listener) this.b;
        allListener.b(logging);
        internalListener.b(logging);
    }

    @Override
    public Object then(Task task) {
        b_2 handler = (b_2) this.a;
        Date date = (Date) this.b;
        int[] intervals = b_2.j;
        // On success it writes status -1 together with the supplied date as the fetch time. On
        // failure it writes only a status code, so the stored time is left as it was.
        if (task.isSuccessful()) {
            c_2 metadata = handler.g;
            // Every edit is made while holding the metadata's b object as a lock.
            synchronized (metadata.b) {
                metadata.a.edit().putInt("last_fetch_status", -1).putLong("last_fetch_time_in_millis", date.getTime()).apply();
            }
        } else {
            Exception exception = task.getException();
            // A failed task that reports no exception records nothing at all.
            if (exception != null) {
                if (exception instanceof FetchException) {
                    c_2 throttledMetadata = handler.g;
                    synchronized (throttledMetadata.b) {
                        throttledMetadata.a.edit().putInt("last_fetch_status", 2).apply();
                    }
                } else {
                    c_2 failedMetadata = handler.g;
                    synchronized (failedMetadata.b) {
                        failedMetadata.a.edit().putInt("last_fetch_status", 1).apply();
                    }
                }
            }
        }
        // It returns the original task, so anything chained after this continuation sees the same
        // result or failure.
        return task;
    }
}
