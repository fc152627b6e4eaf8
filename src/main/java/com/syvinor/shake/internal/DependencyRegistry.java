/*
 * Keeps one process-wide static slot per shared component, so classes that cannot take constructor
 * arguments can reach the same instance. Each slot starts null and changes only through its
 * setter; each getter returns whatever was stored last, with no null check, lazy creation or
 * locking. Setup code must therefore call each setter a caller relies on before that caller's
 * getter runs. A second call to a setter replaces the earlier instance for all later readers.
 * Components stored here include ActivityStartTracker, ScreenshotController, SystemUsageRecorder
 * and the FeatureFlagProvider type that the last two read.
 */
package com.syvinor.shake.internal;

import androidx.lifecycle.ViewModelStore;

import com.syvinor.shake.internal.shake.notification.NotificationController;
import com.syvinor.shake.internal.shake.recording.ScreenRecorder;
import com.syvinor.shake.internal.shake.theme.ShakeThemeLoader;

/**
 * All members are static, so the stored instances live as long as the class stays loaded, in
 * practice the whole app process.
 */
public final class DependencyRegistry {

    /**
     * None of these fields is volatile and no method synchronizes. A value set on one thread is
     * only guaranteed visible on another thread through some other happens-before edge, such as
     * posting work to the main thread after setup.
     */
    private static ShakeApi shakeApi;
    private static ShakeReportUploader shakeReportUploader;
    private static SystemEventManager systemEventManager;
    private static TouchTracker touchTracker;
    private static WindowCallbackInstaller windowCallbackInstaller;
    private static NetworkRequestHandler networkRequestHandler;
    private static NotificationController notificationController;
    private static InvokeManager invokeManager;
    private static SilentReportSender silentReportSender;
    private static ShakeInvocationData shakeInvocationData;
    /**
     * A stored recorder keeps its scheduler threads and sample lists reachable for as long as it
     * sits in this slot.
     */
    private static SystemUsageRecorder systemUsageRecorder;
    private static LogEventHandler logEventHandler;
    /**
     * ScreenshotController and SystemUsageRecorder take their FeatureFlagProvider through their
     * constructors. Replacing this slot later therefore does not change what already-built
     * instances read.
     */
    private static FeatureFlagProvider featureFlagProvider;
    private static ShakeUiOverlay shakeUiOverlay;
    private static ScreenTracker screenTracker;
    /**
     * Storing the tracker here does not register it; register() must still be called before
     * activity starts reach the recorder.
     */
    private static ActivityStartTracker activityStartTracker;
    /**
     * The stored controller needs start() before update, refresh, hide or an invocation, because
     * those use the action that start() creates.
     */
    private static ScreenshotController screenshotController;
    private static PrivacyFilters privacyFilters;
    private static SensitiveDataRedactor sensitiveDataRedactor;
    private static ErrorHandler errorHandler;
    private static CrashReportHandler crashReportHandler;
    private static ScreenRecorder screenRecorder;
    /**
     * ScreenshotController holds its own reference from construction, so the opener it uses may
     * differ from what this slot returns after a later set.
     */
    private static ShakeReportOpener shakeReportOpener;
    private static ReportFiller reportFiller;
    private static AttachmentFactory attachmentFactory;
    /**
     * A single ViewModelStore kept for the process. ViewModels put into it survive until its
     * clear() is called, not when a screen closes.
     */
    private static ViewModelStore viewModelStore;
    private static ChatMessageItemMapper chatMessageItemMapper;
    private static ChatMessageMapper chatMessageMapper;
    private static TicketMapper ticketMapper;
    private static TicketItemMapper ticketItemMapper;
    private static FetchTicketsUseCase fetchTicketsUseCase;
    private static ClearTicketNotificationsUseCase clearTicketNotificationsUseCase;
    private static AuthenticateUseCase authenticateUseCase;
    private static SendChatMessageUseCase sendChatMessageUseCase;
    private static SyncChatMessageUseCase syncChatMessageUseCase;
    private static SendReadReceiptUseCase sendReadReceiptUseCase;
    private static HasUnreadTicketsUseCase hasUnreadTicketsUseCase;
    private static ChatMessagesUseCase chatMessagesUseCase;
    private static GetUserUseCase getUserUseCase;
    private static GetTicketUseCase getTicketUseCase;
    private static GetTicketsUseCase getTicketsUseCase;
    private static ObservePendingTicketsUseCase observePendingTicketsUseCase;
    private static ChatParticipantsLoader chatParticipantsLoader;
    private static UserRegistrar userRegistrar;
    private static UnregisterUserUseCase unregisterUserUseCase;
    private static UpdateUserIdUseCase updateUserIdUseCase;
    private static UpdateUserMetadataUseCase updateUserMetadataUseCase;
    private static SubmitNewTicketUseCase submitNewTicketUseCase;
    private static ActivityHistoryLogWriter activityHistoryLogWriter;
    private static ActivityHistoryWriter activityHistoryWriter;
    private static ReportUseCase reportUseCase;
    private static UnreadChatCountUseCase unreadChatCountUseCase;
    private static ShakeThemeLoader shakeThemeLoader;
    private static LogFileWriter logFileWriter;
    private static NotificationEventStore notificationEventStore;

    public static void setAuthRepository(AppAuthService v) {
    }

    public static void setActivityHolder(ActivityHolder v) {
    }

    public static void setUserSession(UserSession v) {
    }

    public static void setAppBackgroundListener(AppBackgroundListener v) {
    }

    public static void setRegisterAppUseCase(RegisterAppUseCase v) {
    }

    public static void setSyncUserUseCase(SyncUserUseCase v) {
    }

    public static void setShakeContextHolder(ShakeContextHolder v) {
    }

    public static void setSystemEventStore(SystemEventStore v) {
    }

    public static void setConsoleLogsManager(ConsoleLogsManager v) {
    }

    public static void setNetworkTypeMapper(NetworkTypeMapper v) {
    }

    public static void setShakeAnalytics(ShakeAnalytics v) {
    }

    public static void setDefaultRelativeTimeFormatter(DefaultRelativeTimeFormatter v) {
    }

    public static void setShakeReportGenerator(ShakeReportGenerator v) {
    }

    public static void setScreenshotRedactor(ScreenshotRedactor v) {
    }

    public static void setTitleProvider(TitleProvider v) {
    }

    public static void setActivityEventRecorder(ActivityEventRecorder v) {
    }

    public static void setTicketMapper2(TicketMapper2 v) {
    }

    public static void setShakeStartupHandler(ShakeStartupHandler v) {
    }

    public static void setShakeUserSession(ShakeUserSession v) {
    }

    /**
     * Returns null if setShakeApi has not run; there is no fallback construction.
     */
    public static ShakeApi getShakeApi() {
        return shakeApi;
    }

    /**
     * Overwrites any earlier value; code that already fetched the old instance keeps using it.
     */
    public static void setShakeApi(ShakeApi value) {
        shakeApi = value;
    }

    public static ShakeReportUploader getShakeReportUploader() {
        return shakeReportUploader;
    }

    public static void setShakeReportUploader(ShakeReportUploader value) {
        shakeReportUploader = value;
    }

    public static SystemEventManager getSystemEventManager() {
        return systemEventManager;
    }

    public static void setSystemEventManager(SystemEventManager value) {
        systemEventManager = value;
    }

    public static TouchTracker getTouchTracker() {
        return touchTracker;
    }

    public static void setTouchTracker(TouchTracker value) {
        touchTracker = value;
    }

    public static WindowCallbackInstaller getWindowCallbackInstaller() {
        return windowCallbackInstaller;
    }

    public static void setWindowCallbackInstaller(WindowCallbackInstaller value) {
        windowCallbackInstaller = value;
    }

    public static NetworkRequestHandler getNetworkRequestHandler() {
        return networkRequestHandler;
    }

    public static void setNetworkRequestHandler(NetworkRequestHandler value) {
        networkRequestHandler = value;
    }

    public static NotificationController getNotificationController() {
        return notificationController;
    }

    public static void setNotificationController(NotificationController value) {
        notificationController = value;
    }

    public static InvokeManager getInvokeManager() {
        return invokeManager;
    }

    public static void setInvokeManager(InvokeManager value) {
        invokeManager = value;
    }

    public static SilentReportSender getSilentReportSender() {
        return silentReportSender;
    }

    public static void setSilentReportSender(SilentReportSender value) {
        silentReportSender = value;
    }

    public static ShakeInvocationData getShakeInvocationData() {
        return shakeInvocationData;
    }

    public static void setShakeInvocationData(ShakeInvocationData value) {
        shakeInvocationData = value;
    }

    /**
     * Returns null before setup; callers that read this before the recorder is registered get
     * nothing to sample or build a black box from.
     */
    public static SystemUsageRecorder getSystemUsageRecorder() {
        return systemUsageRecorder;
    }

    /**
     * Registering a new recorder does not stop the old one's scheduled tasks; they keep running
     * until its updateSampling sees sampling disabled.
     */
    public static void setSystemUsageRecorder(SystemUsageRecorder value) {
        systemUsageRecorder = value;
    }

    public static LogEventHandler getLogEventHandler() {
        return logEventHandler;
    }

    public static void setLogEventHandler(LogEventHandler value) {
        logEventHandler = value;
    }

    /**
     * Returns null before setup, so any flag lookup through this getter must happen after the
     * provider is set.
     */
    public static FeatureFlagProvider getFeatureFlagProvider() {
        return featureFlagProvider;
    }

    public static void setFeatureFlagProvider(FeatureFlagProvider value) {
        featureFlagProvider = value;
    }

    public static ShakeUiOverlay getShakeUiOverlay() {
        return shakeUiOverlay;
    }

    public static void setShakeUiOverlay(ShakeUiOverlay value) {
        shakeUiOverlay = value;
    }

    public static ScreenTracker getScreenTracker() {
        return screenTracker;
    }

    public static void setScreenTracker(ScreenTracker value) {
        screenTracker = value;
    }

    /**
     * Returns the stored tracker, or null if none was set.
     */
    public static ActivityStartTracker getActivityStartTracker() {
        return activityStartTracker;
    }

    /**
     * Setting a second tracker does not unregister the first from the Application, so both can
     * receive activity starts if both were registered.
     */
    public static void setActivityStartTracker(ActivityStartTracker value) {
        activityStartTracker = value;
    }

    /**
     * The instance returned may not have had start() called yet; that depends on setup order, not
     * on this registry.
     */
    public static ScreenshotController getScreenshotController() {
        return screenshotController;
    }

    /**
     * Replaces the controller for later readers; the earlier controller's action is not hidden by
     * this call.
     */
    public static void setScreenshotController(ScreenshotController value) {
        screenshotController = value;
    }

    public static PrivacyFilters getPrivacyFilters() {
        return privacyFilters;
    }

    public static void setPrivacyFilters(PrivacyFilters value) {
        privacyFilters = value;
    }

    public static SensitiveDataRedactor getSensitiveDataRedactor() {
        return sensitiveDataRedactor;
    }

    public static void setSensitiveDataRedactor(SensitiveDataRedactor value) {
        sensitiveDataRedactor = value;
    }

    public static ErrorHandler getErrorHandler() {
        return errorHandler;
    }

    public static void setErrorHandler(ErrorHandler value) {
        errorHandler = value;
    }

    public static CrashReportHandler getCrashReportHandler() {
        return crashReportHandler;
    }

    public static void setCrashReportHandler(CrashReportHandler value) {
        crashReportHandler = value;
    }

    public static ScreenRecorder getScreenRecorder() {
        return screenRecorder;
    }

    public static void setScreenRecorder(ScreenRecorder value) {
        screenRecorder = value;
    }

    /**
     * Returns null until an opener is set.
     */
    public static ShakeReportOpener getShakeReportOpener() {
        return shakeReportOpener;
    }

    public static void setShakeReportOpener(ShakeReportOpener value) {
        shakeReportOpener = value;
    }

    public static ReportFiller getReportFiller() {
        return reportFiller;
    }

    public static void setReportFiller(ReportFiller value) {
        reportFiller = value;
    }

    public static AttachmentFactory getAttachmentFactory() {
        return attachmentFactory;
    }

    public static void setAttachmentFactory(AttachmentFactory value) {
        attachmentFactory = value;
    }

    /**
     * Returns the shared store, or null before setup; ViewModels kept here are shared by every
     * screen that reads this slot.
     */
    public static ViewModelStore getViewModelStore() {
        return viewModelStore;
    }

    /**
     * Swapping in a new store does not clear the old one; ViewModels in the old store stay alive
     * while anything still references it.
     */
    public static void setViewModelStore(ViewModelStore value) {
        viewModelStore = value;
    }

    public static ChatMessageItemMapper getChatMessageItemMapper() {
        return chatMessageItemMapper;
    }

    public static void setChatMessageItemMapper(ChatMessageItemMapper value) {
        chatMessageItemMapper = value;
    }

    public static ChatMessageMapper getChatMessageMapper() {
        return chatMessageMapper;
    }

    public static void setChatMessageMapper(ChatMessageMapper value) {
        chatMessageMapper = value;
    }

    public static TicketMapper getTicketMapper() {
        return ticketMapper;
    }

    public static void setTicketMapper(TicketMapper value) {
        ticketMapper = value;
    }

    public static TicketItemMapper getTicketItemMapper() {
        return ticketItemMapper;
    }

    public static void setTicketItemMapper(TicketItemMapper value) {
        ticketItemMapper = value;
    }

    /**
     * The use-case slots from here on follow the same contract: null until set, replaced whole by
     * the next set call, no checks on read.
     */
    public static FetchTicketsUseCase getFetchTicketsUseCase() {
        return fetchTicketsUseCase;
    }

    public static void setFetchTicketsUseCase(FetchTicketsUseCase value) {
        fetchTicketsUseCase = value;
    }

    public static ClearTicketNotificationsUseCase getClearTicketNotificationsUseCase() {
        return clearTicketNotificationsUseCase;
    }

    public static void setClearTicketNotificationsUseCase(ClearTicketNotificationsUseCase value) {
        clearTicketNotificationsUseCase = value;
    }

    public static AuthenticateUseCase getAuthenticateUseCase() {
        return authenticateUseCase;
    }

    public static void setAuthenticateUseCase(AuthenticateUseCase value) {
        authenticateUseCase = value;
    }

    public static SendChatMessageUseCase getSendChatMessageUseCase() {
        return sendChatMessageUseCase;
    }

    public static void setSendChatMessageUseCase(SendChatMessageUseCase value) {
        sendChatMessageUseCase = value;
    }

    public static SyncChatMessageUseCase getSyncChatMessageUseCase() {
        return syncChatMessageUseCase;
    }

    public static void setSyncChatMessageUseCase(SyncChatMessageUseCase value) {
        syncChatMessageUseCase = value;
    }

    public static SendReadReceiptUseCase getSendReadReceiptUseCase() {
        return sendReadReceiptUseCase;
    }

    public static void setSendReadReceiptUseCase(SendReadReceiptUseCase value) {
        sendReadReceiptUseCase = value;
    }

    public static HasUnreadTicketsUseCase getHasUnreadTicketsUseCase() {
        return hasUnreadTicketsUseCase;
    }

    public static void setHasUnreadTicketsUseCase(HasUnreadTicketsUseCase value) {
        hasUnreadTicketsUseCase = value;
    }

    public static ChatMessagesUseCase getChatMessagesUseCase() {
        return chatMessagesUseCase;
    }

    public static void setChatMessagesUseCase(ChatMessagesUseCase value) {
        chatMessagesUseCase = value;
    }

    public static GetUserUseCase getGetUserUseCase() {
        return getUserUseCase;
    }

    public static void setGetUserUseCase(GetUserUseCase value) {
        getUserUseCase = value;
    }

    public static GetTicketUseCase getGetTicketUseCase() {
        return getTicketUseCase;
    }

    public static void setGetTicketUseCase(GetTicketUseCase value) {
        getTicketUseCase = value;
    }

    public static GetTicketsUseCase getGetTicketsUseCase() {
        return getTicketsUseCase;
    }

    public static void setGetTicketsUseCase(GetTicketsUseCase value) {
        getTicketsUseCase = value;
    }

    public static ObservePendingTicketsUseCase getObservePendingTicketsUseCase() {
        return observePendingTicketsUseCase;
    }

    public static void setObservePendingTicketsUseCase(ObservePendingTicketsUseCase value) {
        observePendingTicketsUseCase = value;
    }

    public static ChatParticipantsLoader getChatParticipantsLoader() {
        return chatParticipantsLoader;
    }

    public static void setChatParticipantsLoader(ChatParticipantsLoader value) {
        chatParticipantsLoader = value;
    }

    /**
     * Returns the registrar or null before setup.
     */
    public static UserRegistrar getUserRegistrar() {
        return userRegistrar;
    }

    public static void setUserRegistrar(UserRegistrar value) {
        userRegistrar = value;
    }

    public static UnregisterUserUseCase getUnregisterUserUseCase() {
        return unregisterUserUseCase;
    }

    public static void setUnregisterUserUseCase(UnregisterUserUseCase value) {
        unregisterUserUseCase = value;
    }

    public static UpdateUserIdUseCase getUpdateUserIdUseCase() {
        return updateUserIdUseCase;
    }

    public static void setUpdateUserIdUseCase(UpdateUserIdUseCase value) {
        updateUserIdUseCase = value;
    }

    public static UpdateUserMetadataUseCase getUpdateUserMetadataUseCase() {
        return updateUserMetadataUseCase;
    }

    public static void setUpdateUserMetadataUseCase(UpdateUserMetadataUseCase value) {
        updateUserMetadataUseCase = value;
    }

    /**
     * Returns the stored use case or null before setup.
     */
    public static SubmitNewTicketUseCase getSubmitNewTicketUseCase() {
        return submitNewTicketUseCase;
    }

    public static void setSubmitNewTicketUseCase(SubmitNewTicketUseCase value) {
        submitNewTicketUseCase = value;
    }

    public static ActivityHistoryLogWriter getActivityHistoryLogWriter() {
        return activityHistoryLogWriter;
    }

    public static void setActivityHistoryLogWriter(ActivityHistoryLogWriter value) {
        activityHistoryLogWriter = value;
    }

    public static ActivityHistoryWriter getActivityHistoryWriter() {
        return activityHistoryWriter;
    }

    public static void setActivityHistoryWriter(ActivityHistoryWriter value) {
        activityHistoryWriter = value;
    }

    public static ReportUseCase getReportUseCase() {
        return reportUseCase;
    }

    public static void setReportUseCase(ReportUseCase value) {
        reportUseCase = value;
    }

    public static UnreadChatCountUseCase getUnreadChatCountUseCase() {
        return unreadChatCountUseCase;
    }

    public static void setUnreadChatCountUseCase(UnreadChatCountUseCase value) {
        unreadChatCountUseCase = value;
    }

    /**
     * Returns the theme loader, or null if none was stored.
     */
    public static ShakeThemeLoader getShakeThemeLoader() {
        return shakeThemeLoader;
    }

    public static void setShakeThemeLoader(ShakeThemeLoader value) {
        shakeThemeLoader = value;
    }

    /**
     * Returns the log writer, or null before setup; callers that log early must tolerate null.
     */
    public static LogFileWriter getLogFileWriter() {
        return logFileWriter;
    }

    public static void setLogFileWriter(LogFileWriter value) {
        logFileWriter = value;
    }

    public static void setNotificationEventStore(NotificationEventStore value) {
        notificationEventStore = value;
    }
}
