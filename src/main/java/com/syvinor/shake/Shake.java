/*
 * Exposes the SDK's static entry points. start builds the collaborators by hand, each after the
 * parts it needs, and publishes most of them to DependencyRegistry. Most other public methods
 * fetch one of those back and, when it is null because start has not reached that step, log a
 * warning and return. Plain flags live in ShakeState and report metadata in ReportDataHolder, so
 * their getters and setters work without start. start uses ShakeState.isChatEnabled() as its
 * started marker and sets it to true after validation, so a later call returns before building
 * anything.
 */
package com.syvinor.shake;

import android.app.Activity;
import android.app.Application;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;

import androidx.annotation.Keep;
import androidx.lifecycle.ViewModelStore;

import com.syvinor.shake.chat.UnreadChatMessagesListener;
import com.syvinor.shake.internal.ActivityEventRecorder;
import com.syvinor.shake.internal.ActivityHistoryBuilder;
import com.syvinor.shake.internal.ActivityHistoryLogWriter;
import com.syvinor.shake.internal.ActivityHistoryWriter;
import com.syvinor.shake.internal.ActivityHolder;
import com.syvinor.shake.internal.ActivityStartTracker;
import com.syvinor.shake.internal.ApiServices;
import com.syvinor.shake.internal.AppBackgroundListener;
import com.syvinor.shake.internal.AppRegisteredStorage;
import com.syvinor.shake.internal.AppStateTracker;
import com.syvinor.shake.internal.AppVersionProvider;
import com.syvinor.shake.internal.ArchivedStatusStore;
import com.syvinor.shake.internal.AttachmentFactory;
import com.syvinor.shake.internal.AuthApi;
import com.syvinor.shake.internal.AuthRepositoryImpl;
import com.syvinor.shake.internal.AuthenticateUseCase;
import com.syvinor.shake.internal.BooleanStateHolder;
import com.syvinor.shake.internal.ChainedExceptionHandler;
import com.syvinor.shake.internal.ChatMessageItemMapper;
import com.syvinor.shake.internal.ChatMessageMapper;
import com.syvinor.shake.internal.ChatMessagesUseCase;
import com.syvinor.shake.internal.ChatNotificationCanceller;
import com.syvinor.shake.internal.ChatNotificationHandler;
import com.syvinor.shake.internal.ChatNotifier;
import com.syvinor.shake.internal.ChatParticipantsLoader;
import com.syvinor.shake.internal.ChatSocketClient;
import com.syvinor.shake.internal.ChatSocketUserSync;
import com.syvinor.shake.internal.ChatSynchronizer;
import com.syvinor.shake.internal.ClearTicketNotificationsUseCase;
import com.syvinor.shake.internal.ConsoleLogsManager;
import com.syvinor.shake.internal.CrashDataFactory;
import com.syvinor.shake.internal.CrashReportHandler;
import com.syvinor.shake.internal.CrashReportStorage;
import com.syvinor.shake.internal.CrashReportStore;
import com.syvinor.shake.internal.DefaultRelativeTimeFormatter;
import com.syvinor.shake.internal.DependencyRegistry;
import com.syvinor.shake.internal.DeviceInfoCollector;
import com.syvinor.shake.internal.DisconnectChatUseCase;
import com.syvinor.shake.internal.ErrorHandler;
import com.syvinor.shake.internal.FetchTicketsCallback;
import com.syvinor.shake.internal.FetchTicketsUseCase;
import com.syvinor.shake.internal.GetTicketUseCase;
import com.syvinor.shake.internal.GetTicketsUseCase;
import com.syvinor.shake.internal.GetUserUseCase;
import com.syvinor.shake.internal.HasUnreadTicketsUseCase;
import com.syvinor.shake.internal.InitTicketsUseCase;
import com.syvinor.shake.internal.InvokeManager;
import com.syvinor.shake.internal.LogEventHandler;
import com.syvinor.shake.internal.LogFileWriter;
import com.syvinor.shake.internal.LogFiles;
import com.syvinor.shake.internal.NetworkRequestHandler;
import com.syvinor.shake.internal.NetworkRequestStore;
import com.syvinor.shake.internal.NetworkTypeMapper;
import com.syvinor.shake.internal.NotificationEventStore;
import com.syvinor.shake.internal.ObservePendingTicketsUseCase;
import com.syvinor.shake.internal.PrivacyFilters;
import com.syvinor.shake.internal.ReportDataHolder;
import com.syvinor.shake.internal.ReportFiller;
import com.syvinor.shake.internal.ReportUseCase;
import com.syvinor.shake.internal.RegisterAppUseCase;
import com.syvinor.shake.internal.ScreenTracker;
import com.syvinor.shake.internal.ScreenshotCapture;
import com.syvinor.shake.internal.ScreenshotRedactor;
import com.syvinor.shake.internal.SendChatMessageUseCase;
import com.syvinor.shake.internal.SendReadReceiptUseCase;
import com.syvinor.shake.internal.SensitiveDataRedactor;
import com.syvinor.shake.internal.ShakeApi2;
import com.syvinor.shake.internal.ShakeContextHolder;
import com.syvinor.shake.internal.ShakeEndpoints;
import com.syvinor.shake.internal.ShakeEventDispatcher;
import com.syvinor.shake.internal.ShakeInvocationData;
import com.syvinor.shake.internal.ShakeOptions;
import com.syvinor.shake.internal.ShakePromptController;
import com.syvinor.shake.internal.ShakeReportBuilder;
import com.syvinor.shake.internal.ShakeReportGenerator;
import com.syvinor.shake.internal.ShakeReportOpener;
import com.syvinor.shake.internal.ShakeReportUploader;
import com.syvinor.shake.internal.ShakeSessionManager;
import com.syvinor.shake.internal.ShakeAnalytics;
import com.syvinor.shake.internal.ShakeStartupHandler;
import com.syvinor.shake.internal.ShakeState;
import com.syvinor.shake.internal.ShakeUiOverlay;
import com.syvinor.shake.internal.ShakeUserSession;
import com.syvinor.shake.internal.SilentReportSender;
import com.syvinor.shake.internal.SubmitNewTicketUseCase;
import com.syvinor.shake.internal.SyncChatMessageUseCase;
import com.syvinor.shake.internal.SyncUserUseCase;
import com.syvinor.shake.internal.SystemEventManager;
import com.syvinor.shake.internal.SystemUsageRecorder;
import com.syvinor.shake.internal.TicketItemMapper;
import com.syvinor.shake.internal.TicketMapper;
import com.syvinor.shake.internal.TicketMapper2;
import com.syvinor.shake.internal.TicketRepositoryImpl;
import com.syvinor.shake.internal.TicketsFetchTimeStorage;
import com.syvinor.shake.internal.TicketsRefreshListener;
import com.syvinor.shake.internal.TouchTracker;
import com.syvinor.shake.internal.UnreadChatCountUseCase;
import com.syvinor.shake.internal.UnregisterUserUseCase;
import com.syvinor.shake.internal.UpdateUserIdUseCase;
import com.syvinor.shake.internal.UpdateUserMetadataUseCase;
import com.syvinor.shake.internal.UserRegistrar;
import com.syvinor.shake.internal.UserRepositoryImpl;
import com.syvinor.shake.internal.WindowCallbackInstaller;
import com.syvinor.shake.internal.domain.models.NetworkRequest;
import com.syvinor.shake.internal.domain.models.NotificationEvent;
import com.syvinor.shake.internal.domain.models.deviceinfo.DeviceInfo;
import com.syvinor.shake.internal.helpers.BackgroundObserver;
import com.syvinor.shake.internal.helpers.LogWriter;
import com.syvinor.shake.internal.shake.notification.NotificationController;
import com.syvinor.shake.internal.shake.notification.NotificationEventFactory;
import com.syvinor.shake.internal.shake.recording.ScreenRecorder;
import com.syvinor.shake.internal.shake.recording.ScreenRecordingBuffer;
import com.syvinor.shake.internal.shake.recording.ScreenRecordingMerger;
import com.syvinor.shake.internal.shake.recording.ScreenRecordingSource;
import com.syvinor.shake.internal.shake.recording.ScreenRecordingStarter;
import com.syvinor.shake.internal.shake.theme.ShakeThemeLoader;
import com.syvinor.shake.internal.utils.NetworkUtils;
import com.syvinor.shake.internal.utils.Prefs2;
import com.syvinor.shake.internal.utils.StringUtils;
import com.syvinor.shake.network.NetworkRequestBuilder;
import com.syvinor.shake.privacy.NetworkRequestsFilter;
import com.syvinor.shake.privacy.NotificationEventsFilter;
import com.syvinor.shake.report.ShakeReportData;

import java.io.File;
import java.net.HttpURLConnection;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;

/**
 * Public API for the Shake feedback SDK.
 *
 * Most methods look up a component from {@link DependencyRegistry} and defer to it,
 * guarding against the SDK not being initialised. {@link #start} constructs the
 * components and registers them.
 */
@Keep
public final class Shake {

    /**
     * Log tag for every warning and info message written by this class.
     */
    private static final String TAG = "Shake";

    /**
     * Private constructor; the class is used only through its static methods.
     */
    private Shake() {
    }

    /**
     * Adds views to the private views
     *
     * @param views views to hide
     */
    public static void addPrivateView(View... views) {
        // PrivacyFilters is registered part-way through start. Null means start has not reached
        // that step, so the views are dropped, not queued, and only a warning is logged.
        PrivacyFilters privacy = DependencyRegistry.getPrivacyFilters();
        if (privacy == null) {
            Log.w(TAG, "Can not add private view. Please start Shake SDK before usage.");
            return;
        }
        // These views go to the private set. The Activity overload below adds decor views to the
        // hidden set instead. clearPrivateViews empties both sets, while
        // removePrivateView(View...) touches only the private set.
        privacy.getPrivateViews().addViews(views);
    }

    /**
     * Clears additional information that is attached to user feedback.
     */
    public static void clearMetadata() {
        // No started check is needed because ReportDataHolder is reached statically rather than
        // through the registry.
        ReportDataHolder.clearExtras();
    }

    /**
     * Clears all private views that were added with addPrivateView().
     */
    public static void clearPrivateViews() {
        PrivacyFilters privacy = DependencyRegistry.getPrivacyFilters();
        if (privacy == null) {
            Log.w(TAG, "Can not clear private views. Please start Shake SDK before usage.");
            return;
        }
        // Both sets are cleared, so views added through either addPrivateView overload are
        // forgotten.
        privacy.getPrivateViews().clearViews();
        privacy.getHiddenViews().clearViews();
    }

    /**
     * Contains global preferences for feedback screen.
     *
     * @return global preferences
     */
    public static ShakeGlobalReportConfiguration getReportConfiguration() {
        // Returns whatever ShakeState.getConfiguration() holds. start hands that value to
        // InvokeManager, and show(NEW) reads isScreenshotIncluded from it.
        return ShakeState.getConfiguration();
    }

    /**
     * Returns true if intro message should be shown
     *
     * @return if intro message should be shown
     */
    public static boolean getShowIntroMessage() {
        // Reads the recording-enabled flag in ShakeState, the same flag setShowIntroMessage
        // writes.
        return ShakeState.isRecordingEnabled();
    }

    /**
     * Logs the error into crash report if crash reporting is enabled
     *
     * @param error   error to log
     * @param message message to add to the report
     */
    public static void handleError(Throwable error, String message) {
        // When ShakeState.isOfflineMode() is false, nothing is logged and no warning is written.
        // setCrashReportingEnabled writes this flag and isCrashReportingEnabled reads it.
        if (!ShakeState.isOfflineMode()) {
            return;
        }

        // ErrorHandler is registered only after its init and install calls in start. Once found,
        // the throwable and message are passed through unchanged.
        ErrorHandler handler = DependencyRegistry.getErrorHandler();
        if (handler == null) {
            Log.w(TAG, "Can not handle error. Please start Shake SDK before usage.");
            return;
        }
        handler.handleError(error, message);
    }

    /**
     * Handles an HTTP connection's network request and response.
     *
     * @param connection connection created by HttpUrlConnection
     * @param reqBody    request http body
     * @param resBody    response http body
     */
    public static void handleNetworkRequest(HttpURLConnection connection, String reqBody, String resBody) {
        // No null check is made on the connection or either body here; all three go straight to
        // handleConnection on the handler that start registered.
        NetworkRequestHandler requestHandler = DependencyRegistry.getNetworkRequestHandler();
        if (requestHandler == null) {
            Log.w(TAG, "Can not handle network request. Please start Shake SDK before usage.");
            return;
        }
        requestHandler.handleConnection(connection, reqBody, resBody);
    }

    /**
     * Passes a touch event to Shake so that it is logged
     *
     * @param event    touch event
     * @param activity activity in which the event occurred
     * @deprecated Manually calling this is no longer necessary.
     */
    @Deprecated
    public static void handleTouchEvent(MotionEvent event, Activity activity) {
        // Still forwards to the registered TouchTracker. start also hands that same tracker to
        // WindowCallbackInstaller and to ShakeReportOpener, ReportFiller and ErrorHandler.
        TouchTracker tracker = DependencyRegistry.getTouchTracker();
        if (tracker == null) {
            Log.w(TAG, "Can not handle touch event. Please start Shake SDK before usage.");
            return;
        }
        tracker.handleTouchEvent(event, activity);
    }

    /**
     * Insert an additional Network request in shake report which could not be automatically logged by Shake SDK.
     *
     * @param networkRequestBuilder request network request builder object
     */
    public static void insertNetworkRequest(NetworkRequestBuilder networkRequestBuilder) {
        NetworkRequestHandler requestHandler = DependencyRegistry.getNetworkRequestHandler();
        if (requestHandler == null) {
            Log.w(TAG, "Can not insert network request. Please start Shake SDK before usage.");
            return;
        }
        // The builder is built only after the handler lookup succeeds, and the request is passed
        // with true. The private NetworkRequest overload passes false for the same argument.
        requestHandler.handleRequest(networkRequestBuilder.build(), true);
    }

    /**
     * Insert an additional notification event that could not be automatically logged by Shake SDK.
     *
     * @param key   notification event key
     * @param value notification event message
     */
    public static void insertNotificationEvent(String key, String value) {
        NotificationController notificationController = DependencyRegistry.getNotificationController();
        if (notificationController == null) {
            Log.w(TAG, "Can not insert notification event. Please start Shake SDK before usage.");
            return;
        }
        // Events from this public key/value path get the id -1 and go through insertEvent. The
        // private overload takes a ready NotificationEvent and calls storeEvent instead.
        NotificationEvent event = new NotificationEvent(-1, key, value);
        notificationController.insertEvent(event);
    }

    /**
     * Returns true if the user will be prompted for a description after a crash
     *
     * @return whether the user will be prompted for a description after a crash
     */
    public static boolean isAskForCrashDescription() {
        // Backed by ShakeState.isChatOpen(), the same flag setAskForCrashDescription writes.
        return ShakeState.isChatOpen();
    }

    /**
     * Returns true if crash reports will be automatically captured
     *
     * @return whether crash reports will be automatically captured
     */
    public static boolean isCrashReportingEnabled() {
        // This is the same flag handleError checks, so turning it off also makes handleError
        // return at once.
        return ShakeState.isOfflineMode();
    }

    /**
     * Returns true if Shake is enabled.
     *
     * @return whether Shake is enabled
     */
    public static boolean isUserFeedbackEnabled() {
        // show and silentReport check this flag first and return without a log when it is false.
        return ShakeState.isConfigurationEnabled();
    }

    /**
     * Logs the message together with a logging level.
     *
     * @param logLevel log level
     * @param message  message to log
     */
    public static void log(LogLevel logLevel, String message) {
        // The handler was built in start with its own cached thread pool. Level and message are
        // forwarded as given.
        LogEventHandler handler = DependencyRegistry.getLogEventHandler();
        if (handler == null) {
            Log.w(TAG, "Can not insert log event. Please start Shake SDK before usage.");
            return;
        }
        handler.handleLog(logLevel, message);
    }

    /**
     * Method called when Shake is preparing report data
     *
     * @param data report data to prepare
     */
    public static void onPrepareData(ShakeReportData data) {
        // Stored statically. silentReport reads it back through ReportDataHolder.getReportData()
        // and passes it as a separate argument next to the caller's data.
        ReportDataHolder.setReportData(data);
    }

    /**
     * Registers user to Shake.
     */
    public static void registerUser(String email) {
        // Returns without any log when ShakeState.isPushEnabled() is true. start loads that flag
        // from the "is_archived" preference, and updateUserId and updateUserMetadata check the
        // same flag.
        if (ShakeState.isPushEnabled()) {
            return;
        }
        UserRegistrar userRegistar = DependencyRegistry.getUserRegistrar();
        if (userRegistar == null) {
            Log.w(TAG, "Cannot register user. Please start Shake SDK before usage.");
            return;
        }
        // The email is wrapped in a RegisterUserRequest2 without validation here. The registrar
        // was built with the unregister and sync use cases.
        userRegistar.register(new UserRegistrar.RegisterUserRequest2(email));
    }

    /**
     * Removes view from private views
     *
     * @param views views to remove
     */
    public static void removePrivateView(View... views) {
        PrivacyFilters privacy = DependencyRegistry.getPrivacyFilters();
        if (privacy == null) {
            Log.w(TAG, "Can not remove private view. Please start Shake SDK before usage.");
            return;
        }
        // Only the private set is changed. Decor views hidden through the Activity overload need
        // removePrivateView(Activity...).
        privacy.getPrivateViews().removeViews(views);
    }

    /**
     * Sets the flag whether the user will be prompted for a description after a crash
     *
     * @param enabled whether the user will be prompted for a description after a crash
     */
    public static void setAskForCrashDescription(boolean enabled) {
        // Writes the flag isAskForCrashDescription reads.
        ShakeState.setChatOpen(enabled);
    }

    /**
     * Sets the flag whether crash reports will be automatically captured
     *
     * @param enabled whether crash reports will be automatically captured
     */
    public static void setCrashReportingEnabled(boolean enabled) {
        // This is also the gate in handleError, so false turns that method into a no-op.
        ShakeState.setOfflineMode(enabled);
    }

    /**
     * Sets additional info attached to feedback
     *
     * @param key   key
     * @param value value
     */
    public static void setMetadata(String key, String value) {
        // Pairs with clearMetadata. There is no started check, so this can be called before start.
        ReportDataHolder.putExtra(key, value);
    }

    /**
     * Filters network requests
     *
     * @param filter network requests filter
     */
    public static void setNetworkRequestsFilter(NetworkRequestsFilter filter) {
        // The filter is stored on the same PrivacyFilters object that TouchTracker,
        // NetworkRequestHandler, NotificationController and ScreenshotRedactor received in start.
        PrivacyFilters privacy = DependencyRegistry.getPrivacyFilters();
        if (privacy == null) {
            Log.w(TAG, "Can not set network requests filter. Please start Shake SDK before usage.");
            return;
        }
        privacy.getFilters().setFilter(filter);
    }

    /**
     * Filters the notification events
     *
     * @param filter notification events filter
     */
    public static void setNotificationEventsFilter(NotificationEventsFilter filter) {
        PrivacyFilters privacy = DependencyRegistry.getPrivacyFilters();
        if (privacy == null) {
            Log.w(TAG, "Can not set notification events filter. Please start Shake SDK before usage.");
            return;
        }
        // Same call as in setNetworkRequestsFilter, with the notification events filter as the
        // argument.
        privacy.getFilters().setFilter(filter);
    }

    private static void setShakeInfo(ShakeInfo shakeInfo) {
        // start builds its own ShakeInfo only when none is set, so a value stored here beforehand
        // is the one start keeps and later hands to ShakeReportBuilder.
        ShakeState.setShakeInfo(shakeInfo);
    }

    /**
     * Whether intro message should be shown or not
     *
     * @param enabled whether intro message should be shown
     */
    public static void setShowIntroMessage(boolean enabled) {
        // Writes the flag getShowIntroMessage reads.
        ShakeState.setRecordingEnabled(enabled);
    }

    /**
     * Allows listening for unread chat messages
     *
     * @param listener unread chat listener
     */
    public static void setUnreadChatMessagesListener(UnreadChatMessagesListener listener) {
        // Stored in ShakeState with no started check, so a listener can be set before start.
        ShakeState.setUnreadChatListener(listener);
    }

    /**
     * Enables or disables Shake
     *
     * @param enabled whether Shake is enabled
     */
    public static void setUserFeedbackEnabled(boolean enabled) {
        // show and silentReport read this flag and do nothing while it is false.
        ShakeState.setConfigurationEnabled(enabled);
    }

    /**
     * Shows selected Shake screen
     *
     * @param shakeScreen screen to show
     */
    public static void show(ShakeScreen shakeScreen) {
        // Three silent early returns happen before the opener is even looked up: feedback
        // disabled, ShakeState.isAuthenticated() true, or a report already in progress.
        if (!ShakeState.isConfigurationEnabled()) {
            return;
        }

        if (ShakeState.isAuthenticated()) {
            return;
        }

        if (ShakeState.isReportInProgress()) {
            return;
        }

        ShakeReportOpener reportOpener = DependencyRegistry.getShakeReportOpener();
        if (reportOpener == null) {
            Log.w(TAG, "Can not show Shake screen. Please start Shake SDK before usage.");
            return;
        }

        // HOME opens the main screen. NEW opens the new-ticket screen with the configured
        // screenshot flag and two true arguments. Any other value matches no case and does
        // nothing, and a null screen throws NullPointerException at the switch.
        switch (shakeScreen) {
            case HOME:
                reportOpener.openMainScreen();
                break;
            case NEW:
                reportOpener.openNewTicketScreen(ShakeState.getConfiguration().isScreenshotIncluded(), true, true);
                break;
        }
    }

    /**
     * Silently report user feedback to Shake dashboard without showing Shake screens
     *
     * @param description   description to set
     * @param reportData    additional information attached to feedback (optional)
     * @param configuration preferences for feedback screen (optional)
     */
    public static void silentReport(String description, ShakeReportData reportData, ShakeReportConfiguration configuration) {
        // Like show, this returns silently when feedback is disabled, but it has no authenticated
        // or report-in-progress check.
        if (!ShakeState.isConfigurationEnabled()) {
            return;
        }

        SilentReportSender sender = DependencyRegistry.getSilentReportSender();
        if (sender == null) {
            Log.w(TAG, "Can not send silent report. Please start Shake SDK before usage.");
            return;
        }

        // The caller's reportData and the data stored by onPrepareData reach the sender as
        // separate arguments. Neither is null-checked here.
        ShakeReportData extras = ReportDataHolder.getReportData();
        sender.send(description, reportData, extras, configuration);
    }

    /**
     * Start Shake from an Application level.
     *
     * @param application Application instance
     * @param apiKey      client secret
     * @param apiSecret   client id
     */
    public static void start(Application application, String apiKey, String apiSecret) {
        // The application and both keys are checked before any state is touched. A rejected call
        // leaves ShakeState unchanged, so a later valid call can still start.
        if (application == null) {
            Log.w(TAG, "Shake not started. Application is null.");
            return;
        }

        if (StringUtils.isEmpty(apiKey)) {
            Log.w(TAG, "Shake not started. Client secret is empty.");
            return;
        }

        if (StringUtils.isEmpty(apiSecret)) {
            Log.w(TAG, "Shake not started. Client id is empty.");
            return;
        }

        // isChatEnabled is the started marker. It is set to true a few steps below, once
        // validation has passed, so a second start returns at this line.
        if (ShakeState.isChatEnabled()) {
            Log.i(TAG, "Shake already started. Skipping the start method.");
            return;
        }

        Log.i(TAG, "Shake started.");

        // Set platform and versions in state
        if (ShakeState.getShakeInfo() == null) {
            // Built only when ShakeState has no ShakeInfo yet, so one set earlier through
            // setShakeInfo is kept. The report builder later reads whichever value is in state.
            ShakeInfo shakeInfo = new ShakeInfo();
            shakeInfo.setPlatform("Android");
            shakeInfo.setVersionName("16.1.0");
            shakeInfo.setVersionCode(String.valueOf(1601001537));

            ShakeState.setShakeInfo(shakeInfo);
        }

        // One LogWriter is shared by the log file writer here and by both activity history writers
        // created further down.
        LogWriter logWriter = new LogWriter();

        File logFile = LogFiles.getLogFile(application);

        LogFileWriter logFileWriter = new LogFileWriter(logFile, logWriter);
        DependencyRegistry.setLogFileWriter(logFileWriter);

        DeviceInfo deviceInfo = new DeviceInfo(application);
        DeviceInfoCollector deviceInfoController = new DeviceInfoCollector(application, deviceInfo);

        // Built and registered now, but its start() is the first of the final calls at the end of
        // this method, after every other component exists.
        ShakeStartupHandler startupHandler =
                new ShakeStartupHandler(application, deviceInfoController);
        DependencyRegistry.setShakeStartupHandler(startupHandler);

        // Store state data for startup
        ShakeState.setChatEnabled(true);
        // The stored values map as follows: the package name becomes the session token, apiKey the
        // device id and apiSecret the user id.
        ShakeState.setApplication(application);
        ShakeState.setSessionToken(application.getPackageName());
        ShakeState.setDeviceId(apiKey);
        ShakeState.setUserId(apiSecret);

        // Restores a persisted flag. That flag then gates registerUser, updateUserId and
        // updateUserMetadata.
        ShakeState.setPushEnabled(Prefs2.getBoolean(application, "is_archived"));

        // Generate & store app UUID if it does not exist
        String appUuid = Prefs2.getString(application, "app_uuid");
        // When Prefs2 returns an empty string for app_uuid, a new random UUID is written. A stored
        // non-empty value is left as it is, so later starts keep the same one.
        if (appUuid.equals("")) {
            Prefs2.putString(application, "app_uuid", UUID.randomUUID().toString());
        }

        // Started at once. The same tracker later supplies the video and screen directories for
        // the two recording sources, and is also handed to ScreenshotCapture and
        // AttachmentFactory.
        AppStateTracker appStateTracker = new AppStateTracker(application);
        appStateTracker.start();

        DefaultRelativeTimeFormatter relativeTimeFormatter = new DefaultRelativeTimeFormatter();
        DependencyRegistry.setDefaultRelativeTimeFormatter(relativeTimeFormatter);

        // This single dispatcher instance is passed to most collaborators built below. It is
        // registered under the feature flag provider slot.
        ShakeEventDispatcher shakeEventDispatcher = new ShakeEventDispatcher();
        DependencyRegistry.setFeatureFlagProvider(shakeEventDispatcher);

        ChatNotifier chatNotifier = new ChatNotifier(application);

        // The same holder is assigned to a static field of ShakeReportUploader before any uploader
        // is created. It is later passed to ObservePendingTicketsUseCase, so both read one shared
        // queue state.
        BooleanStateHolder reportQueue = new BooleanStateHolder();
        ShakeReportUploader.reportQueue = reportQueue;

        ShakeInvocationData shakeInvocationData = new ShakeInvocationData();
        DependencyRegistry.setShakeInvocationData(shakeInvocationData);

        ActivityHolder activityHolder = new ActivityHolder();
        DependencyRegistry.setActivityHolder(activityHolder);

        ShakeThemeLoader themeLoader = new ShakeThemeLoader(application);
        DependencyRegistry.setShakeThemeLoader(themeLoader);

        ShakeOptions shakeOptions = new ShakeOptions();
        // The session manager is registered as the system event store. It is also passed to the
        // ticket and user repositories and to most event recorders below.
        ShakeSessionManager shakeSessionManager =
                new ShakeSessionManager(application, shakeOptions);
        DependencyRegistry.setSystemEventStore(shakeSessionManager);

        // The report server's address is a setting the app ships.
        ShakeEndpoints.setApiBaseUrl(application.getString(R.string.shake_api_endpoint));
        // Both URLs come from string resources. They are set before ApiServices is queried on the
        // next lines and before getSocketBaseUrl is read for ChatSocketClient.
        ShakeEndpoints.setSocketBaseUrl(application.getString(R.string.shake_socket_endpoint));

        ShakeApi2 shakeApi2 = ApiServices.getShakeApi();
        AuthApi authApi = ApiServices.getAuthApi();

        ShakeAnalytics shakeAnalytics = new ShakeAnalytics(relativeTimeFormatter);
        DependencyRegistry.setShakeAnalytics(shakeAnalytics);

        TicketMapper2 ticketMapper2 = new TicketMapper2(relativeTimeFormatter);
        DependencyRegistry.setTicketMapper2(ticketMapper2);

        AppVersionProvider appVersionProvider = new AppVersionProvider();

        DependencyRegistry.setChatMessageItemMapper(new ChatMessageItemMapper());
        DependencyRegistry.setChatMessageMapper(new ChatMessageMapper());
        DependencyRegistry.setTicketMapper(new TicketMapper());
        DependencyRegistry.setTicketItemMapper(new TicketItemMapper());

        NetworkTypeMapper networkTypeMapper = new NetworkTypeMapper(application);
        DependencyRegistry.setNetworkTypeMapper(networkTypeMapper);
        DependencyRegistry.setShakeContextHolder(new ShakeContextHolder(application));

        // These three preference-backed stores feed the repositories and the fetch and unregister
        // use cases below.
        TicketsFetchTimeStorage fetchTimeStorage = new TicketsFetchTimeStorage(application);

        ArchivedStatusStore archivedStatusStore = new ArchivedStatusStore(application);

        AppRegisteredStorage appRegisteredStorage = new AppRegisteredStorage(application);

        TicketRepositoryImpl ticketRepository = new TicketRepositoryImpl(shakeSessionManager, shakeApi2, shakeAnalytics);
        // The ticket repository is registered under the setShakeApi slot, and the user repository
        // further down under setUserSession.
        DependencyRegistry.setShakeApi(ticketRepository);

        AuthRepositoryImpl authRepository =
                new AuthRepositoryImpl(authApi, shakeApi2, appRegisteredStorage, archivedStatusStore);
        DependencyRegistry.setAuthRepository(authRepository);

        UserRepositoryImpl userRepository =
                new UserRepositoryImpl(shakeSessionManager, shakeApi2, appVersionProvider);
        DependencyRegistry.setUserSession(userRepository);

        ShakeReportUploader reportUploader = new ShakeReportUploader(application);
        DependencyRegistry.setShakeReportUploader(reportUploader);

        ChatNotificationHandler chatNotificationHandler = new ChatNotificationHandler(chatNotifier);

        ChatNotificationCanceller chatNotificationCanceller = new ChatNotificationCanceller(application);
        DependencyRegistry.setClearTicketNotificationsUseCase(new ClearTicketNotificationsUseCase(application));

        // This one FetchTicketsUseCase instance backs the init use case, both socket callbacks and
        // the sync use case, and its fetch-time storage is also handed to unregister.
        FetchTicketsUseCase fetchTicketsUseCase = new FetchTicketsUseCase(
                fetchTimeStorage,
                ticketRepository,
                userRepository,
                chatNotificationHandler
        );
        DependencyRegistry.setFetchTicketsUseCase(fetchTicketsUseCase);

        InitTicketsUseCase initTicketsUseCase = new InitTicketsUseCase(fetchTicketsUseCase, ticketRepository);

        FetchTicketsCallback fetchTicketsCallback = new FetchTicketsCallback(fetchTicketsUseCase);
        TicketsRefreshListener ticketsRefreshListener = new TicketsRefreshListener(fetchTicketsUseCase);

        String socketBaseUrl = ShakeEndpoints.getSocketBaseUrl();
        // Both socket callbacks wrap the same fetch use case, so either path reaches one shared
        // fetch state.
        ChatSocketClient socketClient = new ChatSocketClient(
                socketBaseUrl,
                fetchTicketsCallback,
                ticketsRefreshListener
        );

        ChatSocketUserSync socketUserSync = new ChatSocketUserSync(socketClient, userRepository);

        DisconnectChatUseCase disconnectChatUseCase = new DisconnectChatUseCase(socketClient, userRepository);

        // Unregistering brings together the repositories, the fetch-time storage, the chat
        // disconnect use case and the notification canceller.
        UnregisterUserUseCase unregisterUserUseCase = new UnregisterUserUseCase(
                userRepository,
                ticketRepository,
                fetchTimeStorage,
                disconnectChatUseCase,
                chatNotificationCanceller
        );
        DependencyRegistry.setUnregisterUserUseCase(unregisterUserUseCase);

        SyncUserUseCase syncUserUseCase = new SyncUserUseCase(
                userRepository,
                socketUserSync,
                fetchTicketsUseCase
        );
        DependencyRegistry.setSyncUserUseCase(syncUserUseCase);

        // The registrar takes the unregister and sync use cases as constructor arguments, so both
        // have to be built before this line.
        DependencyRegistry.setUserRegistrar(new UserRegistrar(userRepository, unregisterUserUseCase, syncUserUseCase));

        DependencyRegistry.setUpdateUserIdUseCase(new UpdateUserIdUseCase(userRepository, syncUserUseCase));
        DependencyRegistry.setUpdateUserMetadataUseCase(new UpdateUserMetadataUseCase(userRepository, syncUserUseCase));

        DependencyRegistry.setSendChatMessageUseCase(new SendChatMessageUseCase(ticketRepository, userRepository));
        DependencyRegistry.setSyncChatMessageUseCase(new SyncChatMessageUseCase(ticketRepository, userRepository));
        DependencyRegistry.setSendReadReceiptUseCase(new SendReadReceiptUseCase(ticketRepository, userRepository));
        DependencyRegistry.setHasUnreadTicketsUseCase(new HasUnreadTicketsUseCase(ticketRepository, userRepository));
        DependencyRegistry.setGetUserUseCase(new GetUserUseCase(userRepository));
        DependencyRegistry.setChatMessagesUseCase(new ChatMessagesUseCase(ticketRepository, userRepository));
        DependencyRegistry.setChatParticipantsLoader(new ChatParticipantsLoader(ticketRepository, userRepository));

        DependencyRegistry.setGetTicketUseCase(new GetTicketUseCase(ticketRepository, userRepository));
        DependencyRegistry.setGetTicketsUseCase(new GetTicketsUseCase(ticketRepository, userRepository));

        // Receives the same reportQueue holder that was assigned to ShakeReportUploader's static
        // field earlier.
        DependencyRegistry.setObservePendingTicketsUseCase(
                new ObservePendingTicketsUseCase(reportUploader, ticketMapper2, reportQueue)
        );

        DependencyRegistry.setActivityHistoryLogWriter(new ActivityHistoryLogWriter(logWriter));
        DependencyRegistry.setActivityHistoryWriter(new ActivityHistoryWriter(application, logWriter));

        DependencyRegistry.setReportUseCase(new ReportUseCase(application, networkTypeMapper));

        RegisterAppUseCase registerAppUseCase = new RegisterAppUseCase(authRepository);
        DependencyRegistry.setRegisterAppUseCase(registerAppUseCase);

        AuthenticateUseCase authenticateUseCase =
                new AuthenticateUseCase(authRepository, registerAppUseCase);
        DependencyRegistry.setAuthenticateUseCase(authenticateUseCase);

        UnreadChatCountUseCase unreadChatCountUseCase = new UnreadChatCountUseCase(ticketRepository);
        DependencyRegistry.setUnreadChatCountUseCase(unreadChatCountUseCase);

        // Restore whether the app has been registered
        ShakeState.setStarted(Prefs2.getBoolean(application, "app_is_registered"));

        // Authentication is triggered during start only when the app_is_registered preference was
        // false. The same use case is also handed to ShakeReportOpener.
        if (!ShakeState.isStarted()) {
            authenticateUseCase.execute(null);
        }

        // PrivacyFilters is registered only here. Every privacy method in this class warns and
        // returns until start gets this far.
        PrivacyFilters privacyFilters = new PrivacyFilters();
        DependencyRegistry.setPrivacyFilters(privacyFilters);

        SensitiveDataRedactor sensitiveDataRedactor = new SensitiveDataRedactor();
        DependencyRegistry.setSensitiveDataRedactor(sensitiveDataRedactor);

        TouchTracker touchTracker = new TouchTracker(
                shakeSessionManager,
                shakeEventDispatcher,
                privacyFilters
        );
        DependencyRegistry.setTouchTracker(touchTracker);

        WindowCallbackInstaller windowCallbackInstaller =
                new WindowCallbackInstaller(application, touchTracker);
        // register() is called before the installer is published. startFromWrapper later replays
        // onActivityStarted and onActivityResumed on it for an activity that is already running.
        windowCallbackInstaller.register();
        DependencyRegistry.setWindowCallbackInstaller(windowCallbackInstaller);

        NetworkRequestStore networkRequestStore = new NetworkRequestStore();
        NetworkRequestHandler networkRequestHandler = new NetworkRequestHandler(
                shakeSessionManager,
                shakeEventDispatcher,
                privacyFilters,
                networkRequestStore,
                sensitiveDataRedactor
        );
        DependencyRegistry.setNetworkRequestHandler(networkRequestHandler);

        NotificationEventStore notificationEventStore = new NotificationEventStore();
        DependencyRegistry.setNotificationEventStore(notificationEventStore);

        NotificationEventFactory notificationEventFactory =
                new NotificationEventFactory(notificationEventStore);
        // NotificationController, LogEventHandler and SystemEventManager each get a separate
        // cached thread pool.
        NotificationController notificationController = new NotificationController(
                shakeSessionManager,
                notificationEventStore,
                shakeEventDispatcher,
                privacyFilters,
                Executors.newCachedThreadPool(),
                sensitiveDataRedactor,
                notificationEventFactory
        );
        DependencyRegistry.setNotificationController(notificationController);

        LogEventHandler logEventHandler = new LogEventHandler(
                shakeSessionManager,
                notificationEventStore,
                shakeEventDispatcher,
                Executors.newCachedThreadPool()
        );
        DependencyRegistry.setLogEventHandler(logEventHandler);

        ConsoleLogsManager consoleLogsManager = new ConsoleLogsManager(shakeSessionManager);
        DependencyRegistry.setConsoleLogsManager(consoleLogsManager);

        SystemEventManager systemEventManager = new SystemEventManager(
                shakeEventDispatcher,
                shakeSessionManager,
                Executors.newCachedThreadPool()
        );
        DependencyRegistry.setSystemEventManager(systemEventManager);

        // The launch event is recorded right after the manager is built, before the background
        // listener is started.
        systemEventManager.onAppLaunched();

        // start creates three separate BackgroundObserver instances: this one for the app
        // background listener, one for the recording starter and one for the chat synchronizer.
        BackgroundObserver backgroundObserver = new BackgroundObserver();
        AppBackgroundListener appBackgroundListener =
                new AppBackgroundListener(systemEventManager, backgroundObserver);
        appBackgroundListener.start();
        DependencyRegistry.setAppBackgroundListener(appBackgroundListener);

        ActivityEventRecorder activityEventRecorder =
                new ActivityEventRecorder(shakeSessionManager, shakeEventDispatcher);
        DependencyRegistry.setActivityEventRecorder(activityEventRecorder);

        ActivityStartTracker activityStartTracker =
                new ActivityStartTracker(application, activityEventRecorder);
        activityStartTracker.register();
        DependencyRegistry.setActivityStartTracker(activityStartTracker);

        ShakeUserSession shakeUserSession = new ShakeUserSession();
        DependencyRegistry.setShakeUserSession(shakeUserSession);

        ScreenshotRedactor screenshotRedactor =
                new ScreenshotRedactor(application.getApplicationContext(), privacyFilters);
        DependencyRegistry.setScreenshotRedactor(screenshotRedactor);

        SystemUsageRecorder systemUsageRecorder =
                new SystemUsageRecorder(application, shakeEventDispatcher);
        DependencyRegistry.setSystemUsageRecorder(systemUsageRecorder);
        // Sampling is updated once right after the recorder is registered.
        systemUsageRecorder.updateSampling();

        ScreenTracker screenTracker = new ScreenTracker(application, activityHolder);
        DependencyRegistry.setScreenTracker(screenTracker);
        screenTracker.register();

        // A second DeviceInfo is created for reports, separate from the one given to the startup
        // collector. The ShakeInfo is read after the setup at the top of this method.
        DeviceInfo deviceInfoForReport = new DeviceInfo(application);
        ShakeInfo shakeInfoForReport = ShakeState.getShakeInfo();

        // terminatedSource reads the tracker's video directory and otherSource its screen
        // directory. The merger sees only terminatedSource, while ScreenRecorder gets both sources
        // plus two separate buffers.
        ScreenRecordingSource terminatedSource =
                new ScreenRecordingSource(appStateTracker.getVideoDir());
        ScreenRecordingSource otherSource =
                new ScreenRecordingSource(appStateTracker.getScreenDir());

        ScreenRecordingMerger screenRecordingMerger = new ScreenRecordingMerger(terminatedSource);

        ScreenRecordingBuffer screenRecordingBuffer = new ScreenRecordingBuffer();
        ScreenRecordingBuffer inputRecordingBuffer = new ScreenRecordingBuffer();

        ScreenRecorder screenRecorder = new ScreenRecorder(
                application,
                shakeEventDispatcher,
                otherSource,
                terminatedSource,
                screenRecordingBuffer,
                inputRecordingBuffer
        );
        DependencyRegistry.setScreenRecorder(screenRecorder);

        ScreenRecordingStarter screenRecordingStarter = new ScreenRecordingStarter(
                application,
                screenRecorder,
                shakeEventDispatcher,
                new BackgroundObserver()
        );
        // Started right after construction, whereas ScreenRecorder itself is only built and
        // registered.
        screenRecordingStarter.start();

        ScreenshotCapture screenshotCapture = new ScreenshotCapture(appStateTracker, screenshotRedactor);

        BackgroundObserver chatSyncBackgroundObserver = new BackgroundObserver();
        ChatSynchronizer chatSynchronizer = new ChatSynchronizer(
                chatSyncBackgroundObserver,
                ticketRepository,
                userRepository
        );
        // Observation begins immediately. The synchronizer is not placed in DependencyRegistry.
        chatSynchronizer.startObserving();

        // Gathers every event source built above. Only ShakeReportBuilder consumes it.
        ActivityHistoryBuilder historyBuilderForReport = new ActivityHistoryBuilder(
                systemEventManager,
                touchTracker,
                networkRequestHandler,
                activityEventRecorder,
                logEventHandler,
                consoleLogsManager,
                notificationController,
                shakeEventDispatcher
        );

        ShakeReportBuilder reportBuilder = new ShakeReportBuilder(
                shakeEventDispatcher,
                shakeInfoForReport,
                deviceInfoForReport,
                systemUsageRecorder,
                historyBuilderForReport,
                activityHolder,
                shakeUserSession,
                userRepository
        );

        // This one generator is shared by the opener, the silent report sender and
        // SubmitNewTicketUseCase.
        ShakeReportGenerator reportGenerator = new ShakeReportGenerator(
                activityHolder,
                screenshotCapture,
                screenRecorder,
                reportBuilder
        );
        DependencyRegistry.setShakeReportGenerator(reportGenerator);

        ShakeReportOpener reportOpener = new ShakeReportOpener(
                activityHolder,
                shakeEventDispatcher,
                touchTracker,
                screenRecorder,
                shakeInvocationData,
                reportGenerator,
                authenticateUseCase
        );
        DependencyRegistry.setShakeReportOpener(reportOpener);

        // Receives the configuration value ShakeState holds at this moment. The opener is then
        // given this manager as its listener.
        InvokeManager invokeManager = new InvokeManager(
                application,
                activityHolder,
                shakeEventDispatcher,
                screenRecorder,
                reportOpener,
                ShakeState.getConfiguration()
        );
        DependencyRegistry.setInvokeManager(invokeManager);

        // init controllers
        reportOpener.setListener(invokeManager);

        // Combines the TouchTracker with the uploader. CrashReportHandler reuses it.
        ReportFiller reportFiller = new ReportFiller(touchTracker, reportUploader);
        DependencyRegistry.setReportFiller(reportFiller);

        // The controller's invocation listener is set only later, to crashReportHandler, once
        // error handling is installed.
        ShakePromptController promptController =
                new ShakePromptController(shakeEventDispatcher, shakeInvocationData, invokeManager);

        DependencyRegistry.setSilentReportSender(new SilentReportSender(
                activityHolder,
                shakeEventDispatcher,
                reportUploader,
                promptController,
                reportGenerator,
                screenRecorder
        ));

        // One CrashReportStorage instance is shared by CrashReportHandler and ErrorHandler.
        CrashReportStorage crashReportStorage =
                new CrashReportStorage(application, new CrashReportStore());

        CrashReportHandler crashReportHandler = new CrashReportHandler(
                crashReportStorage,
                screenRecordingMerger,
                shakeEventDispatcher,
                promptController,
                reportOpener,
                reportFiller
        );
        DependencyRegistry.setCrashReportHandler(crashReportHandler);

        ChainedExceptionHandler chainedExceptionHandler = new ChainedExceptionHandler();
        CrashDataFactory crashDataFactory = new CrashDataFactory(application);

        ErrorHandler errorHandler = new ErrorHandler(
                application,
                activityHolder,
                shakeEventDispatcher,
                touchTracker,
                screenshotCapture,
                reportBuilder,
                reportUploader,
                chainedExceptionHandler,
                crashDataFactory,
                crashReportStorage,
                crashReportHandler,
                screenRecorder
        );
        // init runs before install, and the handler is registered only after both. Until then,
        // handleError finds null and returns with a warning.
        errorHandler.init();
        errorHandler.install();
        DependencyRegistry.setErrorHandler(errorHandler);

        // This is set only after CrashReportHandler exists, since that handler is the listener.
        // The overlay built next receives this controller.
        promptController.setInvocationListener(crashReportHandler);

        ShakeUiOverlay shakeUiOverlay = new ShakeUiOverlay(application, promptController);
        DependencyRegistry.setShakeUiOverlay(shakeUiOverlay);
        // The overlay is registered before its start() is called.
        shakeUiOverlay.start();

        DependencyRegistry.setAttachmentFactory(new AttachmentFactory(application, appStateTracker));
        // A fresh ViewModelStore is created and registered on each run of start that gets past
        // validation.
        ViewModelStore viewModelStore = new ViewModelStore();
        DependencyRegistry.setViewModelStore(viewModelStore);

        DependencyRegistry.setSubmitNewTicketUseCase(new SubmitNewTicketUseCase(reportGenerator, shakeInvocationData));

        // The connectivity receiver is registered with the Application passed to start.
        NetworkUtils.registerConnectivityReceiver(application);

        // The final calls run only after every component is registered, in this order: startup
        // handler, pending report sync, unread count, ticket init, socket user sync, then user
        // sync. Each execute call gets null.
        startupHandler.start();
        reportUploader.syncPendingReports();
        unreadChatCountUseCase.execute(null);
        initTicketsUseCase.execute(null);
        socketUserSync.execute(null);
        syncUserUseCase.execute(null);
    }

    private static void startFromWrapper(Activity activity, String apiKey, String apiSecret) {
        // Returns when already started, so the lifecycle replay below runs only on a call that
        // reached start with the marker unset.
        if (ShakeState.isChatEnabled()) {
            return;
        }

        // start(Activity, ...) can still return early on invalid keys. Each lookup below is
        // null-checked, so nothing is replayed when no component was registered.
        start(activity, apiKey, apiSecret);

        // Each lifecycle-aware component gets onActivityStarted and then onActivityResumed for
        // this activity. This lets them treat an activity that was already running as started and
        // resumed.
        ShakeUiOverlay uiOverlay = DependencyRegistry.getShakeUiOverlay();
        if (uiOverlay != null) {
            uiOverlay.onActivityStarted(activity);
            uiOverlay.onActivityResumed(activity);
        }
        ActivityStartTracker startTracker = DependencyRegistry.getActivityStartTracker();
        if (startTracker != null) {
            startTracker.onActivityStarted(activity);
            startTracker.onActivityResumed(activity);
        }
        ScreenTracker screenTracker = DependencyRegistry.getScreenTracker();
        if (screenTracker != null) {
            screenTracker.onActivityStarted(activity);
            screenTracker.onActivityResumed(activity);
        }
        WindowCallbackInstaller windowCallbackInstaller = DependencyRegistry.getWindowCallbackInstaller();
        if (windowCallbackInstaller != null) {
            windowCallbackInstaller.onActivityStarted(activity);
            windowCallbackInstaller.onActivityResumed(activity);
        }
        CrashReportHandler crashReportHandler = DependencyRegistry.getCrashReportHandler();
        if (crashReportHandler != null) {
            crashReportHandler.onActivityStarted(activity);
            crashReportHandler.onActivityResumed(activity);
        }
    }

    /**
     * Unregisters user from Shake
     */
    public static void unregisterUser() {
        // Unlike registerUser, updateUserId and updateUserMetadata, this method does not check
        // ShakeState.isPushEnabled().
        UnregisterUserUseCase unregisterUser = DependencyRegistry.getUnregisterUserUseCase();
        if (unregisterUser == null) {
            Log.w(TAG, "Cannot unregister user. Please start Shake SDK before usage.");
            return;
        }
        unregisterUser.execute(null);
    }

    /**
     * Updates user id
     *
     * @param userId user id
     */
    public static void updateUserId(String userId) {
        // Same silent isPushEnabled gate as registerUser.
        if (ShakeState.isPushEnabled()) {
            return;
        }
        UpdateUserIdUseCase useCase = DependencyRegistry.getUpdateUserIdUseCase();
        if (useCase == null) {
            Log.w(TAG, "Cannot update user id. Please start Shake SDK before usage.");
            return;
        }
        // The id is wrapped in Params without any check here.
        useCase.execute(new UpdateUserIdUseCase.Params(userId));
    }

    /**
     * Updates user metadata
     *
     * @param metadata metadata
     */
    public static void updateUserMetadata(Map<String, String> metadata) {
        // Same silent isPushEnabled gate as registerUser and updateUserId.
        if (ShakeState.isPushEnabled()) {
            return;
        }
        UpdateUserMetadataUseCase useCase = DependencyRegistry.getUpdateUserMetadataUseCase();
        if (useCase == null) {
            Log.w(TAG, "Cannot update user metadata. Please start Shake SDK before usage.");
            return;
        }
        // The map is passed into Params as given, with no null or empty check here.
        useCase.execute(new UpdateUserMetadataUseCase.Params(metadata));
    }

    /**
     * Adds the decor views of the given activities to the hidden views
     *
     * @param activity activity to hide
     */
    public static void addPrivateView(Activity... activity) {
        PrivacyFilters privacy = DependencyRegistry.getPrivacyFilters();
        if (privacy == null) {
            Log.w(TAG, "Can not add private view. Please start Shake SDK before usage.");
            return;
        }
        // Each activity's decor view goes to the hidden set, not the private set. An activity
        // whose window is null is skipped, while a null array entry throws NullPointerException on
        // getWindow.
        for (Activity activityToHide : activity) {
            Window window = activityToHide.getWindow();
            if (window != null) {
                privacy.getHiddenViews().addViews(window.getDecorView());
            }
        }
    }

    /**
     * Insert an additional Network request in shake report which could not be automatically logged by Shake SDK.
     *
     * @param networkRequest request network request object
     */
    private static void insertNetworkRequest(NetworkRequest networkRequest) {
        // Private counterpart of the builder overload. It takes a ready request and passes false
        // as the second argument.
        NetworkRequestHandler requestHandler = DependencyRegistry.getNetworkRequestHandler();
        if (requestHandler == null) {
            Log.w(TAG, "Can not insert network request. Please start Shake SDK before usage.");
            return;
        }

        requestHandler.handleRequest(networkRequest, false);
    }

    /**
     * Insert an additional notification event that could not be automatically logged by Shake SDK.
     *
     * @param notificationEvent notification event object
     */
    private static void insertNotificationEvent(NotificationEvent notificationEvent) {
        NotificationController notificationController = DependencyRegistry.getNotificationController();
        if (notificationController == null) {
            Log.w(TAG, "Can not insert notification event. Please start Shake SDK before usage.");
            return;
        }

        // storeEvent is used here, unlike insertEvent in the public key/value overload, and the
        // event's own id is kept as given.
        notificationController.storeEvent(notificationEvent);
    }

    /**
     * Removes activity from private views
     *
     * @param activity activities to remove
     */
    public static void removePrivateView(Activity... activity) {
        PrivacyFilters privacy = DependencyRegistry.getPrivacyFilters();
        if (privacy == null) {
            Log.w(TAG, "Can not remove private view. Please start Shake SDK before usage.");
            return;
        }
        // Mirrors addPrivateView(Activity...). Null windows are skipped, and decor views are
        // removed from the hidden set.
        for (Activity activityToHide : activity) {
            Window window = activityToHide.getWindow();
            if (window != null) {
                privacy.getHiddenViews().removeViews(window.getDecorView());
            }
        }
    }

    /**
     * Shows the new ticket screen
     */
    public static void show() {
        // Defaults to the new-ticket screen, so all of show's early-return checks apply.
        show(ShakeScreen.NEW);
    }

    /**
     * Start Shake with an activity instance.
     *
     * @param activity  Activity instance
     * @param apiKey    client secret
     * @param apiSecret client id
     */
    public static void start(Activity activity, String apiKey, String apiSecret) {
        // A null activity is rejected here before getApplication is called on it. The Application
        // overload checks everything else.
        if (activity == null) {
            Log.w(TAG, "Shake not started. Activity is null.");
            return;
        }

        start(activity.getApplication(), apiKey, apiSecret);
    }
}
