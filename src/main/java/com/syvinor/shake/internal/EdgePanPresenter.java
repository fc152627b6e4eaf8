/*
 * Shows or hides a right-edge swipe overlay according to the edge feature flag, and opens Shake
 * screens when a pan arrives. createPresenter must run first, because every other method uses the
 * EdgePanView it builds. The callback is attached on show and cleared on hide, so the view reaches
 * onEdgePan only while it is shown.
 */
package com.syvinor.shake.internal;

import com.syvinor.shake.ShakeScreen;
import com.syvinor.shake.internal.utils.ShakeLogger;

public class EdgePanPresenter implements RightEdgeSwipeListener.EdgePanCallback {

  private final FeatureFlagProvider state;

  private final EdgePanPresenterFactory factory;
  private final ActivityHolder activityHolder;

  private final ShakeReportOpener navigator;

  private EdgePanView presenter;

  public EdgePanPresenter(
      FeatureFlagProvider state,
      EdgePanPresenterFactory factory,
      ActivityHolder activityHolder,
      ShakeReportOpener navigator
  ) {
    this.state = state;
    this.factory = factory;
    this.activityHolder = activityHolder;
    this.navigator = navigator;
  }

  /**
   * Does nothing while ActivityHolder.isActivityAlive reports true, which leaves the overlay as it
   * is.
   */
  private void showOverlay() {
    if (activityHolder.isActivityAlive()) {
      return;
    }

    presenter.show();
    presenter.setCallback(this);
  }

  private void hideOverlay() {
    presenter.setCallback(null);
    presenter.hide();
  }

  @Override
  public void onEdgePan() {
    ShakeLogger.debug("Right edge pan");

    if (state.getScreen() == ShakeScreen.HOME) {
      navigator.openMainScreen();
    } else {
      // Tabs are enabled exactly when the flag provider reports a previous screen.
      boolean enableTabs = state.hasPreviousScreen();
      navigator.openNewTicketScreen(enableTabs, true, true);
    }
  }

  public void createPresenter() {
    presenter = factory.create();
  }

  public void update() {
    if (state.isEdgeEnabled()) {
      showOverlay();
    } else {
      hideOverlay();
    }
  }

  /**
   * Unlike update, this never hides the overlay when the flag is off.
   */
  public void showIfEnabled() {
    if (state.isEdgeEnabled()) {
      showOverlay();
    }
  }

  public void hide() {
    hideOverlay();
  }

}
