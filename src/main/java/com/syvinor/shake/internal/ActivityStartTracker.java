/*
 * Forwards every activity start in the application to the given ActivityEventRecorder, after the
 * base callback has run. Nothing is forwarded until register() attaches this object to the
 * application's lifecycle callbacks.
 */
package com.syvinor.shake.internal;

import android.app.Activity;
import android.app.Application;

import androidx.annotation.NonNull;

import com.syvinor.shake.internal.helpers.BaseActivityCallbacks;

public class ActivityStartTracker extends BaseActivityCallbacks {

    private final Application application;
    private final ActivityEventRecorder listener;

    public ActivityStartTracker(Application application, ActivityEventRecorder listener) {
        this.application = application;
        this.listener = listener;
    }

    public void register() {
        application.registerActivityLifecycleCallbacks(this);
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        super.onActivityStarted(activity);
        listener.recordActivityStart(activity);
    }
}
