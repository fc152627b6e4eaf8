/*
 * Starts and stops a ShakeDetector according to the shake feature flag, and opens Shake screens
 * when a shake is detected. createPresenter builds the detector with this controller as its
 * listener. It must run before update, showIfEnabled, hide or setOffset, since they all use that
 * detector. Starting the detector hands it the SensorGateway.
 */
package com.syvinor.shake.internal;

import com.syvinor.shake.ShakeScreen;

public class ScreenEdgeController implements ShakeDetector.ShakeListener {

  private final FeatureFlagProvider state;

  private final SensorGateway overlay;
  private final ActivityHolder activityHolder;

  private final ShakeReportOpener navigator;

  private final ShakeDetectorFactory factory;

  private ShakeDetector presenter;

  public ScreenEdgeController(
      FeatureFlagProvider state,
      SensorGateway overlay,
      ActivityHolder activityHolder,
      ShakeReportOpener navigator,
      ShakeDetectorFactory factory
  ) {
    this.state = state;
    this.overlay = overlay;
    this.activityHolder = activityHolder;
    this.navigator = navigator;
    this.factory = factory;
  }

  private void showOverlay() {
    // Skipped while ActivityHolder.isActivityAlive reports true, so the detector is not started
    // then.
    if (activityHolder.isActivityAlive()) {
      return;
    }

    presenter.start(overlay);
  }

  private void hideOverlay() {
    presenter.stop();
  }

  public void createPresenter() {
    presenter = factory.createShakeDetector(this);
  }

  public void update() {
    if (state.isEnabled()) {
      showOverlay();
    } else {
      hideOverlay();
    }
  }

  public void showIfEnabled() {
    if (state.isEnabled()) {
      showOverlay();
    }
  }

  public void hide() {
    hideOverlay();
  }

  @Override
  public void onShakeDetected() {
    // Rechecks the flag, since a shake can still arrive after the flag turns off and before update
    // stops the detector.
    if (!state.isEnabled()) {
      return;
    }

    if (state.getScreen() == ShakeScreen.HOME) {
      navigator.openMainScreen();
    } else {
      boolean enableTabs = state.hasPreviousScreen();
      navigator.openNewTicketScreen(enableTabs, true,true);
    }
  }

  public void setOffset(double offset) {
    // Forwards the offset unchanged as the detector's sensitivity.
    presenter.setSensitivity(offset);
  }

}
