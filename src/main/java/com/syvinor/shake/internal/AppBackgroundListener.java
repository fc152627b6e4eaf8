/*
 * Passes app foreground and background transitions from a BackgroundObserver on to
 * SystemEventManager, which records them as system events; start must be called to begin receiving
 * transitions.
 */
package com.syvinor.shake.internal;

import com.syvinor.shake.internal.helpers.BackgroundListener;
import com.syvinor.shake.internal.helpers.BackgroundObserver;

public class AppBackgroundListener implements BackgroundListener {

  private final SystemEventManager manager;

  private final BackgroundObserver observer;

  public AppBackgroundListener(
      SystemEventManager manager,
      BackgroundObserver observer
  ) {
    this.manager = manager;
    this.observer = observer;
  }

  public void start() {
    // Registers before starting the observer, so the listener is attached when observation begins.
    observer.addListener(this);
    observer.start();
  }

  @Override
  public void onAppForeground() {
    manager.onForeground();
  }

  @Override
  public void onAppBackground() {
    manager.onBackground();
  }

}
