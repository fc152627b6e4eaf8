/*
 * Shows or hides a trigger action according to the screenshot feature flag. When that action
 * reports an invocation, the controller opens either the home screen or the new-ticket screen.
 * start() obtains the action from LogoutAction.create with this controller as listener; update,
 * refresh and hide all use that action, so start must run first or they throw
 * NullPointerException. The flag is read on every call rather than cached, so a settings change
 * takes effect at the next update, refresh or invocation.
 */
package com.syvinor.shake.internal;

import com.syvinor.shake.ShakeScreen;
import com.syvinor.shake.internal.utils.ShakeLogger;

public class ScreenshotController implements LoginStateAction.Listener {

    private LoginStateAction loginStateAction;

    private final LogoutAction logoutAction;
    private final FeatureFlagProvider featureFlagProvider;
    private final ActivityHolder activityHolder;
    private final ShakeReportOpener shakeReportOpener;

    public ScreenshotController(LogoutAction logoutAction, FeatureFlagProvider featureFlagProvider, ActivityHolder activityHolder, ShakeReportOpener shakeReportOpener) {
        this.logoutAction = logoutAction;
        this.featureFlagProvider = featureFlagProvider;
        this.activityHolder = activityHolder;
        this.shakeReportOpener = shakeReportOpener;
    }

    public void start() {
        loginStateAction = logoutAction.create(this);
    }

    public void update() {
        if (featureFlagProvider.isScreenshotEnabled()) {
            loginStateAction.show();
        } else {
            loginStateAction.hide();
        }
    }

    public void refresh() {
        if (!featureFlagProvider.isScreenshotEnabled()) {
            return;
        }

        // refresh can only show the action, and only while the held activity is not alive; it
        // never hides it, so update or hide is needed to remove it.
        if (!activityHolder.isActivityAlive()) {
            loginStateAction.show();
        }
    }


    public void hide() {
        loginStateAction.hide();
    }

    @Override
    public void onInvocation(String triggerReason) {
        if (!featureFlagProvider.isScreenshotEnabled()) {
            return;
        }

        ShakeLogger.debug("Screenshot invocation");
        // HOME opens the main screen; every other screen value opens a new ticket, passing the
        // message flag followed by two true arguments.
        if (featureFlagProvider.getScreen() == ShakeScreen.HOME) {
            shakeReportOpener.openMainScreen();
        } else {
            shakeReportOpener.openNewTicketScreen(featureFlagProvider.isShowMessage(), true, true);
        }
    }
}
