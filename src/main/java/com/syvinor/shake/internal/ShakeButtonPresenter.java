/*
 * Controls the floating report button. It creates the button lazily through the factory and
 * attaches, updates or removes it according to the bubble, floating and screenshot flags. It also
 * answers the button's click, press and move callbacks. The shakeButton field is shared by all
 * these paths and is null whenever no button exists.
 */
package com.syvinor.shake.internal;

import com.syvinor.shake.ShakeScreen;
import com.syvinor.shake.internal.shake.recording.ScreenRecorder;
import com.syvinor.shake.internal.utils.ShakeLogger;
import com.syvinor.shake.internal.view.BubbleView;

public class ShakeButtonPresenter implements BubbleView.BubblePosition {
    private final FeatureFlagProvider appState;
    private final FloatingBubbleController buttonFactory;
    private final ActivityHolder overlayGuard;
    private final ShakeReportOpener navigator;
    private final ScreenRecorder recorder;
    private ShakeButtonView shakeButton;

    public ShakeButtonPresenter(
            FeatureFlagProvider appState,
            FloatingBubbleController buttonFactory,
            ActivityHolder overlayGuard,
            ShakeReportOpener navigator,
            ScreenRecorder recorder
    ) {
        this.appState = appState;
        this.buttonFactory = buttonFactory;
        this.overlayGuard = overlayGuard;
        this.navigator = navigator;
        this.recorder = recorder;
    }

    /**
     * Hides the button and drops the reference, so the next attach builds a new button through the
     * factory.
     */
    private void removeButton() {
        if (shakeButton != null) {
            shakeButton.hide();
            shakeButton = null;
        }
    }

    private ShakeButtonView getOrCreateButton() {
        if (shakeButton == null) {
            shakeButton = buttonFactory.createCallbacks();
        }
        return shakeButton;
    }

    /**
     * When nothing is recording, the click starts recording and re-shows the button. While
     * recording, it opens the new-ticket screen with only the second flag set and clears the
     * ShakeState flag that the first branch set.
     */
    @Override
    public void onClick() {
        if (!recorder.isRecording()) {
            ShakeState.setAuthenticated(true);
            recorder.setRecording(true);
            attachIfActive();
        } else {
            navigator.openNewTicketScreen(false, true, false);
            ShakeState.setAuthenticated(false);
        }
    }

    /**
     * A report in progress takes priority over the screen check. Otherwise the home screen opens
     * the main screen, and any other screen opens a new ticket using the in-app flag. The
     * report-in-progress flag is cleared in every case, so the next press follows the screen rule.
     */
    @Override
    public void onPress() {
        ShakeLogger.debug("Bubble pressed");
        if (ShakeState.isReportInProgress()) {
            navigator.openNewTicketScreen(true, false, false);
        } else {
            ShakeScreen screen = appState.getCurrentScreen();
            if (screen == ShakeScreen.HOME) {
                navigator.openMainScreen();
            } else {
                boolean isInApp = appState.isInAppEnabled();
                navigator.openNewTicketScreen(isInApp, true, true);
            }
        }
        ShakeState.setReportInProgress(false);
    }

    /**
     * Does nothing until a button exists. Otherwise it passes null to attach and then re-runs
     * attachButton with the current flags.
     */
    public void refreshButton() {
        if (shakeButton != null) {
            shakeButton.attach(null);
            attachButton(
                    appState.isBubbleEnabled(),
                    appState.isFloatingEnabled(),
                    appState.isScreenshotEnabled()
            );
        }
    }

    /**
     * With all three flags off, the button is removed; otherwise it is attached or updated. This
     * one call both shows and hides the button.
     */
    public void syncButton() {
        boolean bubbleEnabled = appState.isBubbleEnabled();
        boolean floatingEnabled = appState.isFloatingEnabled();
        boolean screenshotEnabled = appState.isScreenshotEnabled();
        if (!bubbleEnabled && !floatingEnabled && !screenshotEnabled) {
            removeButton();
        } else {
            attachButton(bubbleEnabled, floatingEnabled, screenshotEnabled);
        }
    }

    /**
     * Unlike syncButton, this never removes the button when every flag is off; it only attaches or
     * updates.
     */
    public void attachIfActive() {
        boolean bubbleEnabled = appState.isBubbleEnabled();
        boolean floatingEnabled = appState.isFloatingEnabled();
        boolean screenshotEnabled = appState.isScreenshotEnabled();
        if (bubbleEnabled || floatingEnabled || screenshotEnabled) {
            attachButton(bubbleEnabled, floatingEnabled, screenshotEnabled);
        }
    }

    /**
     * Shows the button whatever the flags, so a report under way can be taken up again.
     */
    public void showButton() {
        attachButton(true, appState.isFloatingEnabled(), appState.isScreenshotEnabled());
    }

    public void destroy() {
        removeButton();
    }

    @Override
    public void onMove(float x, float y) {
        shakeButton.moveTo(x, y);
    }

    private void attachButton(boolean bubbleEnabled, boolean floatingEnabled, boolean screenshotEnabled) {
        if (overlayGuard.isActivityAlive()) return;

        try {
            // An unattached button is attached only if canAttach accepts the flags, while an
            // attached button just receives update. An IllegalStateException from either path is
            // logged and dropped.
            ShakeButtonView button = getOrCreateButton();
            if (!button.isAttached()) {
                if (button.canAttach(bubbleEnabled, floatingEnabled, screenshotEnabled)) {
                    button.attach(this);
                }
            } else {
                button.update(bubbleEnabled, floatingEnabled, screenshotEnabled);
            }
        } catch (IllegalStateException e) {
            ShakeLogger.debug("Failed attaching shake button", e);
        }
    }
}
