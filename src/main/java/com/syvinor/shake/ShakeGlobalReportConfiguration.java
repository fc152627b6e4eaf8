/*
 * Holds report and invocation settings with their defaults and lets a subclass react to changes.
 * Most setters store the value and then call one of three abstract callbacks. The setters for
 * default screen, screenshot inclusion, form, theme and subtitle only store. Form, theme and home
 * subtitle are filled lazily: both their getters and setters run a validate step that swaps a null
 * value (or a form with no components) for a default. The subtitle default needs ShakeState's
 * application, so it stays null until one is set.
 */
package com.syvinor.shake;

import android.content.Context;

import androidx.annotation.Keep;

import com.syvinor.shake.form.ShakeForm;
import com.syvinor.shake.internal.ShakeState;
import com.syvinor.shake.internal.utils.FeedbackForms;
import com.syvinor.shake.theme.ShakeTheme;

@Keep
public abstract class ShakeGlobalReportConfiguration {
    /**
     * Null until set or first read; validateShakeForm replaces it before it is handed out.
     */
    private ShakeForm shakeForm = null;
    private ShakeTheme theme = null;
    private String homeSubtitle = null;
    private boolean showFloatingReportButton = false;
    private boolean invokeShakeOnShakeDeviceEvent = true;
    private boolean invokeShakeOnScreenshot = false;
    private boolean invokeShakeOnRightEdgePan = false;
    private boolean screenshotIncluded = true;
    /**
     * Raw value, not range-checked here; setShakingThreshold passes it unchanged to
     * onShakeThresholdConfigurationChanged.
     */
    private int shakingThreshold = 600;
    // Black box
    private boolean enableBlackBox = true;
    private boolean enableActivityHistory = true;
    // Screen recording
    private boolean autoVideoRecording = false;
    // Sensitive data redaction
    private boolean enableSensitiveDataRedaction = true;
    // Console logs
    private boolean enableConsoleLogs = true;

    // Screen to show when shaking to report
    private ShakeScreen defaultScreen = ShakeScreen.NEW;

    /******************************************************
     * Getters and setters
     ******************************************************/

    public ShakeScreen getDefaultScreen() {
        return defaultScreen;
    }

    /**
     * Returns null only while no application is registered in ShakeState; the fill is retried on
     * every call.
     */
    public String getHomeSubtitle() {
        validateHomeSubtitle();
        return homeSubtitle;
    }

    /**
     * Also sanitizes the stored form on every call, so callers always get the same sanitized
     * instance the setter stored.
     */
    public ShakeForm getShakeForm() {
        validateShakeForm();
        return shakeForm;
    }

    public int getShakingThreshold() {
        return shakingThreshold;
    }

    public ShakeTheme getTheme() {
        validateShakeTheme();
        return theme;
    }

    public boolean isAutoVideoRecording() {
        return autoVideoRecording;
    }

    public boolean isConsoleLogsEnabled() {
        return enableConsoleLogs;
    }

    public boolean isEnableActivityHistory() {
        return enableActivityHistory;
    }

    public boolean isEnableBlackBox() {
        return enableBlackBox;
    }

    public boolean isInvokeShakeOnRightEdgePan() {
        return invokeShakeOnRightEdgePan;
    }

    public boolean isInvokeShakeOnScreenshot() {
        return invokeShakeOnScreenshot;
    }

    public boolean isInvokeShakeOnShakeDeviceEvent() {
        return invokeShakeOnShakeDeviceEvent;
    }

    public boolean isScreenshotIncluded() {
        return screenshotIncluded;
    }

    public boolean isSensitiveDataRedactionEnabled() {
        return enableSensitiveDataRedaction;
    }

    public boolean isShowFloatingReportButton() {
        return showFloatingReportButton;
    }

    /**
     * Uses its own callback rather than onGlobalConfigurationChanged, so only the screen recorder
     * is updated.
     */
    public void setAutoVideoRecording(boolean autoVideoRecording) {
        this.autoVideoRecording = autoVideoRecording;
        onScreenRecordingConfigurationChanged();
    }

    public void setConsoleLogsEnabled(boolean enable) {
        this.enableConsoleLogs = enable;
        onGlobalConfigurationChanged();
    }

    /**
     * No callback: the new screen takes effect only when getDefaultScreen is next read.
     */
    public void setDefaultScreen(ShakeScreen screen) {
        this.defaultScreen = screen;
    }

    public void setEnableActivityHistory(boolean enable) {
        this.enableActivityHistory = enable;
        onGlobalConfigurationChanged();
    }

    public void setEnableBlackBox(boolean enable) {
        this.enableBlackBox = enable;
        onGlobalConfigurationChanged();
    }

    /**
     * Setting null falls back to the resource default at once when an application is known.
     */
    public void setHomeSubtitle(String subtitle) {
        this.homeSubtitle = subtitle;
        validateHomeSubtitle();
    }

    public void setInvokeShakeOnRightEdgePan(boolean isEnabled) {
        this.invokeShakeOnRightEdgePan = isEnabled;
        onGlobalConfigurationChanged();
    }

    public void setInvokeShakeOnScreenshot(boolean isEnabled) {
        this.invokeShakeOnScreenshot = isEnabled;
        onGlobalConfigurationChanged();
    }

    public void setInvokeShakeOnShakeDeviceEvent(boolean isEnabled) {
        this.invokeShakeOnShakeDeviceEvent = isEnabled;
        onGlobalConfigurationChanged();
    }

    /**
     * Like setDefaultScreen, this only stores the flag and triggers no callback.
     */
    public void setScreenshotIncluded(boolean isIncluded) {
        this.screenshotIncluded = isIncluded;
    }

    public void setSensitiveDataRedactionEnabled(boolean enable) {
        this.enableSensitiveDataRedaction = enable;
        onGlobalConfigurationChanged();
    }

    /**
     * Passing null or a form without components stores the default feedback form instead.
     */
    public void setShakeForm(ShakeForm shakeForm) {
        this.shakeForm = shakeForm;
        validateShakeForm();
    }

    public void setShakingThreshold(int shakingThreshold) {
        this.shakingThreshold = shakingThreshold;
        onShakeThresholdConfigurationChanged(shakingThreshold);
    }

    public void setShowFloatingReportButton(boolean show) {
        this.showFloatingReportButton = show;
        onGlobalConfigurationChanged();
    }

    /**
     * Null is replaced by a fresh default ShakeTheme, so getTheme never returns null.
     */
    public void setTheme(ShakeTheme theme) {
        this.theme = theme;
        validateShakeTheme();
    }

    /******************************************************
     *  Callbacks
     ******************************************************/

    public abstract void onGlobalConfigurationChanged();

    /**
     * Fired only from setAutoVideoRecording, after the new flag is stored, so implementations can
     * read it back.
     */
    public abstract void onScreenRecordingConfigurationChanged();

    /**
     * Receives the raw threshold just stored, e.g. 600 by default.
     */
    public abstract void onShakeThresholdConfigurationChanged(int thresholdRaw);

    /******************************************************
     *  Util
     ******************************************************/

    private void validateHomeSubtitle() {
        // The application may be null before ShakeState.setApplication runs; the subtitle then
        // stays null and an explicit subtitle is never overwritten.
        Context context = ShakeState.getApplication();
        if (context != null && homeSubtitle == null) {
            homeSubtitle = context.getString(R.string.shake_sdk_home_subtitle);
        }
    }

    private void validateShakeForm() {
        // An empty component list counts as unset, so a cleared form gets the default components
        // back.
        if (shakeForm == null || shakeForm.getComponents().size() == 0) {
            shakeForm = FeedbackForms.createFeedbackForm();
        }
        // Runs for user-supplied forms too, not just the default one.
        FeedbackForms.sanitizeForm(shakeForm);
    }

    private void validateShakeTheme() {
        if (theme == null) {
            theme = new ShakeTheme();
        }
    }
}
