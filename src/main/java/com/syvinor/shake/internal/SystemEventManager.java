/*
 * Records app launch, foreground and background as SystemEvents in a SystemEventStore when the
 * system-events flag is on. Each store write runs as a task on the given executor, so callers
 * return at once and writes follow the executor's ordering.
 */
package com.syvinor.shake.internal;

import com.syvinor.shake.internal.domain.models.SystemEvent;

import java.util.List;
import java.util.concurrent.ExecutorService;

public class SystemEventManager {

  private final FeatureFlagProvider state;

  private final SystemEventStore eventStore;

  private final ExecutorService executor;

  private SystemEventCallback listener;

  public interface SystemEventCallback {
    void onEventsChanged();
  }

  public SystemEventManager(FeatureFlagProvider state,
                     SystemEventStore eventStore,
                     ExecutorService executor) {
    this.state = state;
    this.eventStore = eventStore;
    this.executor = executor;
  }

  public void onAppLaunched() {
    // With the flag off, no event is built or queued.
    if (!state.isSystemEventsEnabled()) {
      return;
    }

    SystemEvent event = SystemEvent.buildAppLaunchedSystemEvent();

    dispatchEvent(event);
  }

  public void onForeground() {
    if (!state.isSystemEventsEnabled()) {
      return;
    }

    SystemEvent event = SystemEvent.buildForegroundSystemEvent();

    dispatchEvent(event);
  }

  public void onBackground() {
    if (!state.isSystemEventsEnabled()) {
      return;
    }

    SystemEvent event = SystemEvent.buildBackgroundSystemEvent();

    dispatchEvent(event);
  }

  public void notifyListener() {
    if (this.listener != null)
      this.listener.onEventsChanged();
  }

  /**
   * Reads the store on the calling thread, so events still queued on the executor are not yet
   * included.
   */
  public List<SystemEvent> getEvents() {
    return eventStore.getEvents();
  }

  private void dispatchEvent(final SystemEvent event) {
    executor.execute(new Runnable() {
      @Override
      public void run() {
        eventStore.add(event);
      }
    });
  }
}
