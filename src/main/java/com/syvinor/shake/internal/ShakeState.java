/*
 * Process-wide static store for SDK state: in-memory flags and identifiers, plus auth values
 * persisted through Prefs2 with the application set by setApplication. It owns the single
 * configuration instance, and setConfigurationEnabled pushes changes through it. isSessionValid
 * combines the persisted access token, last auth time and expiry.
 */
package com.syvinor.shake.internal;

import android.app.Application;

import com.syvinor.shake.ShakeGlobalReportConfiguration;
import com.syvinor.shake.ShakeInfo;
import com.syvinor.shake.chat.UnreadChatMessagesListener;
import com.syvinor.shake.internal.utils.Prefs2;

import java.util.concurrent.TimeUnit;

public class ShakeState {
    private static ShakeInfo shakeInfo;

    private static boolean chatOpen;
    private static boolean started;
    private static boolean registered;
    private static boolean authenticated;
    private static boolean chatEnabled;
    private static boolean pushEnabled;
    /**
     * The only flag that starts true; every other boolean here starts false.
     */
    private static boolean configurationEnabled = true;
    private static boolean offlineMode;
    private static boolean recordingEnabled;

    private static String deviceId;
    private static String sessionToken;
    private static String userId;
    private static String userEmail;

    private static Application application;

    private static UnreadChatMessagesListener unreadChatListener;
    private static boolean reportInProgress;

    /**
     * Public and mutable, read and written directly without accessors.
     */
    public static boolean isShakingAllowed = true;

    /**
     * Created when the class loads. Its callbacks look up collaborators in DependencyRegistry and
     * skip any that are null, so early calls do nothing.
     */
    private static final ShakeGlobalReportConfiguration configuration = new ShakeConfigurationImpl();

    public static void setApplication(Application application) {
        ShakeState.application = application;
    }

    public static void setShakeInfo(ShakeInfo shakeInfo) {
        ShakeState.shakeInfo = shakeInfo;
    }

    public static void setStarted(boolean started) {
        ShakeState.started = started;
    }

    public static void setChatOpen(boolean chatOpen) {
        ShakeState.chatOpen = chatOpen;
    }

    public static void setAuthenticated(boolean authenticated) {
        ShakeState.authenticated = authenticated;
    }

    public static void setRegistered(boolean registered) {
        ShakeState.registered = registered;
    }

    public static void setUserEmail(String userEmail) {
        ShakeState.userEmail = userEmail;
    }

    public static void setUserId(String userId) {
        ShakeState.userId = userId;
    }

    public static void setSessionToken(String sessionToken) {
        ShakeState.sessionToken = sessionToken;
    }

    public static void setDeviceId(String deviceId) {
        ShakeState.deviceId = deviceId;
    }

    public static void setOfflineMode(boolean offlineMode) {
        ShakeState.offlineMode = offlineMode;
    }

    public static void setConfigurationEnabled(boolean configurationEnabled) {
        ShakeState.configurationEnabled = configurationEnabled;
        // Unlike the other setters, this also notifies the configuration, so the invoke manager
        // and usage recorder refresh.
        configuration.onGlobalConfigurationChanged();
    }

    public static void setRecordingEnabled(boolean recordingEnabled) {
        ShakeState.recordingEnabled = recordingEnabled;
    }

    public static void setChatEnabled(boolean chatEnabled) {
        ShakeState.chatEnabled = chatEnabled;
    }

    public static void setPushEnabled(boolean pushEnabled) {
        ShakeState.pushEnabled = pushEnabled;
    }

    public static void setLastAuthTimestamp(long timestamp) {
        // Prefs2 calls here pass getApplication(), which is null until setApplication runs; each
        // setter's key must match its getter's key.
        Prefs2.putLong(getApplication(), "app_last_auth_timestamp", timestamp);
    }

    public static void setExpiresIn(int expiresIn) {
        Prefs2.putInt(getApplication(), "expires_in", expiresIn);
    }

    public static void setAccessToken(String accessToken) {
        Prefs2.putString(getApplication(), "access_token", accessToken);
    }

    public static void setUnreadChatListener(UnreadChatMessagesListener unreadChatListener) {
        ShakeState.unreadChatListener = unreadChatListener;
        // Pushes the current unread count to the new listener immediately when the count use case
        // is available.
        notifyUnreadChatCount(unreadChatListener);
    }

    public static void setReportInProgress(boolean reportInProgress) {
        ShakeState.reportInProgress = reportInProgress;
    }

    public static Application getApplication() {
        return application;
    }

    public static boolean isStarted() {
        return started;
    }

    public static boolean isAuthenticated() {
        return authenticated;
    }

    public static boolean isRegistered() {
        return registered;
    }

    public static ShakeInfo getShakeInfo() {
        return shakeInfo;
    }

    public static String getDeviceId() {
        return deviceId;
    }

    public static String getSessionToken() {
        return sessionToken;
    }

    public static String getUserId() {
        return userId;
    }

    /**
     * Returns the same stored deviceId as getDeviceId.
     */
    public static String getClientId() {
        return deviceId;
    }

    /**
     * Returns the stored userId, the same value as getUserId.
     */
    public static String getClientSecret() {
        return userId;
    }

    public static String getUserEmail() {
        return userEmail;
    }

    public static String getAccessToken() {
        return Prefs2.getString(getApplication(), "access_token");
    }

    public static long getLastAuthTimestamp() {
        return Prefs2.getLong(getApplication(), "app_last_auth_timestamp");
    }

    public static int getExpiresIn() {
        // Falls back to 3600 seconds when no expiry was stored.
        return Prefs2.getInt(getApplication(), "expires_in", 3600);
    }

    public static boolean isSessionValid() {
        long lastAuthTimestamp = getLastAuthTimestamp();
        long expiresIn = getExpiresIn();
        // Worked example: expiresIn 3600 gives 3,600,000 ms; a login 3,700,000 ms ago is expired,
        // one 3,500,000 ms ago is not, and exactly at the cutoff it is not.
        boolean isExpired = lastAuthTimestamp < System.currentTimeMillis() - TimeUnit.SECONDS.toMillis(expiresIn);
        // A recent timestamp alone is not enough: without a stored access token the session is
        // invalid.
        return getAccessToken() != null && !isExpired;
    }

    public static UnreadChatMessagesListener getUnreadChatListener() {
        return unreadChatListener;
    }

    public static boolean isReportInProgress() {
        return reportInProgress;
    }

    public static ShakeGlobalReportConfiguration getConfiguration() {
        return configuration;
    }

    public static boolean isChatEnabled() {
        return chatEnabled;
    }

    public static boolean isPushEnabled() {
        return pushEnabled;
    }

    public static boolean isOfflineMode() {
        return offlineMode;
    }

    public static boolean isRecordingEnabled() {
        return recordingEnabled;
    }

    public static boolean isChatOpen() {
        return chatOpen;
    }

    public static boolean isConfigurationEnabled() {
        return configurationEnabled;
    }

    private static void notifyUnreadChatCount(UnreadChatMessagesListener unreadChatListener) {
        UnreadChatCountUseCase countUseCase = DependencyRegistry.getUnreadChatCountUseCase();
        // Without the use case, or with a null listener, nothing is sent, so a listener set before
        // registration gets no immediate count.
        if (countUseCase != null && unreadChatListener != null) {
            unreadChatListener.onUnreadMessagesCountChanged(countUseCase.getUnreadCount());
        }
    }
}
