/*
 * Holds a weak reference to one Activity, so holding it never keeps the activity from being
 * garbage-collected, and answers name and liveness queries about it.
 */
package com.syvinor.shake.internal;

import android.app.Activity;

import com.syvinor.shake.internal.utils.ActivityUtils;

import java.lang.ref.WeakReference;

public final class ActivityHolder {

  private WeakReference<Activity> activityRef;

  public final WeakReference<Activity> getActivityRef() {
    return activityRef;
  }

  public final void setActivityRef(WeakReference<Activity> activityRef) {
    this.activityRef = activityRef;
  }

  /**
   * Returns an empty string when no reference is set or the activity has already been collected.
   */
  public final String getActivityName() {
    if (activityRef != null) {
      Activity activity = activityRef.get();
      if (activity != null) {
        return activity.getClass().getSimpleName();
      }
    }

    return "";
  }

  public final boolean isActivityAlive() {
    return ActivityUtils.isShakeActivity(
        activityRef == null ? null : activityRef.get());
  }
}
