/*
 * Records an "onStart" event for each started app activity into a shared event store. It does
 * nothing when activity tracking is off or the activity's class name starts with the library's own
 * package prefix. Events are written from a background thread pool, and getEvents reads the store
 * directly.
 */
package com.syvinor.shake.internal;

import android.app.Activity;

import com.syvinor.shake.internal.domain.models.ActivityEvent;
import com.syvinor.shake.internal.utils.DateUtils;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ActivityEventRecorder {

    private final SystemEventStore eventStore;

    private final FeatureFlagProvider settings;

    /**
     * A cached pool can run successive adds on different threads, so events started close together
     * may not reach the store in call order.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool();

    public ActivityEventRecorder(SystemEventStore eventStore, FeatureFlagProvider settings) {
        this.eventStore = eventStore;
        this.settings = settings;
    }

    public List<ActivityEvent> getEvents() {
        return eventStore.getAllEvents();
    }

    public void recordActivityStart(final Activity activity) {
        if (!settings.isActivityTrackingEnabled()) {
            return;
        }

        String name = activity.getComponentName().getClassName();
        if (name.startsWith("com.syvinor.shake")) {
            return;
        }

        // Keeps only the last dot-separated segment, so "com.example.ui.MainActivity" becomes
        // "MainActivity"; a name with no dot is kept whole.
        final String activityName = name.split("[.]")[name.split("[.]").length - 1];

        final ActivityEvent event = new ActivityEvent();
        event.setActivity(activityName);
        event.setMethod("onStart");
        event.setTimestamp(DateUtils.formatNow());

        executor.execute(
            new Runnable() {
                @Override
                public void run() {
                    eventStore.add(event);
                }
            }
        );
    }

}
