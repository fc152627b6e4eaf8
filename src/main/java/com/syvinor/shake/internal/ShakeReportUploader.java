/*
 * Saves bug reports on disk, one directory per report under the app's private "reports" directory.
 * It uploads each report's local screenshot, video and files first, then the report itself through
 * ShakeApi. A failed upload rewrites the partly updated report in place and, when online,
 * schedules a retry whose delay starts at 10 seconds and grows each time. Retry state is static
 * and shared by all instances: retryCounts, the current retryThread and mainHandler.
 * syncPendingReports clears that state before walking every stored report again.
 */
package com.syvinor.shake.internal;

import android.app.Application;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;

import com.syvinor.shake.internal.domain.models.RemoteShakeFile;
import com.syvinor.shake.internal.domain.models.RemoteUrl;
import com.syvinor.shake.internal.domain.models.ShakeReport;
import com.syvinor.shake.internal.utils.FileUtils;
import com.syvinor.shake.internal.utils.NetworkUtils;
import com.syvinor.shake.internal.utils.Prefs2;
import com.syvinor.shake.internal.utils.ShakeLogger;
import com.syvinor.shake.report.ShakeFile;

import java.io.File;
import java.io.IOException;
import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

import kotlin.Unit;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Response;

public class ShakeReportUploader {

    /**
     * Maps a report file's absolute path to the delay, in seconds, of its latest retry. It is
     * synchronized because it is read and written from background tasks and from the main thread
     * in onPostExecute.
     */
    private static final Map<String, Long> retryCounts = Collections.synchronizedMap(new HashMap<String, Long>());
    /**
     * Created at class load with no looper argument, so it posts to the looper of whichever thread
     * first loads this class.
     */
    private static final Handler mainHandler = new Handler();
    /**
     * Replaced on each scheduleRetry call; cancelPendingUploads and RetryTaskRunnable quit
     * whichever thread it holds at that moment.
     */
    private static RetryWorkerThread retryThread;
    private static final CrashReportStore reportSerializer = new CrashReportStore();
    public static BooleanStateHolder reportQueue;
    private final Context context;

    public ShakeReportUploader(Context context) {
        this.context = context;
    }

    public static RetryWorkerThread getRetryThread() {
        return retryThread;
    }

    public static Handler getMainHandler() {
        return mainHandler;
    }

    public static CrashReportStore getReportSerializer() {
        return reportSerializer;
    }

    public static Map getRetryCounts() {
        return retryCounts;
    }

    /**
     * Worked delays: a path's first retry finds no entry, takes 5 and waits 10 seconds. If that
     * attempt fails, RetryUploadTask stores 10, so the next wait is 20 seconds, then 40. Each call
     * starts a fresh worker thread.
     */
    private static void scheduleRetry(File reportFile) {
        String path = reportFile.getAbsolutePath();
        Long previousDelay = retryCounts.get(path);
        if (previousDelay == null) {
            previousDelay = 5L;
        }
        // Every retry doubles the previous delay
        final long delay = previousDelay + previousDelay;
        retryThread = new RetryWorkerThread();
        final Runnable retry = new RetryDelayRunnable(delay, path);
        // The thread must be started before getLooper, which blocks until the looper exists and
        // returns null for a thread that was never started.
        retryThread.start();
        retryThread.handler = new Handler(retryThread.getLooper());
        retryThread.handler.post(retry);
    }

    public void syncPendingReports() {
        // Cancelling first stops earlier delayed retries from running alongside the uploads this
        // sync starts.
        cancelPendingUploads(context);
        new SyncTicketsTask(context).execute();
    }

    public static File getNewReportDir(Context context) {
        return ShakeReportUploader.createReportDir(context);
    }

    public static void retryLater(File reportFile) {
        scheduleRetry(reportFile);
    }

    /**
     * A null context or an unlistable directory counts as zero. Every entry in the reports
     * directory is counted, whatever it holds.
     */
    private static int countPendingReports(Context context) {
        if (context == null) {
            return 0;
        }
        File[] files = getReportsDir(context).listFiles();
        return files != null ? files.length : 0;
    }

    /**
     * Deletes the report's parent directory, not just the report file.
     */
    private static void deleteReportDir(File reportFile) {
        File reportDir = reportFile.getParentFile();
        FileUtils.deleteFile(reportDir, false);
    }

    public static boolean uploadReport(File reportFile) {
        return performUpload(reportFile);
    }

    public static int getPendingCount(Context context) {
        return countPendingReports(context);
    }

    /**
     * The directory is named "report" plus the current time. The result of mkdirs is ignored, so
     * an existing directory is returned as is.
     */
    private static File createReportDir(Context context) {
        String dirName = "report" + FileUtils.currentTimeMillis();

        File dir = new File(getReportsDir(context), dirName);
        dir.mkdirs();

        return dir;
    }

    /**
     * Returns true when nothing more is to be done with the report: it was sent, archived on 403,
     * or dropped on 413. For an unreadable report, the result is whether its deletion succeeded.
     * False means the report stays on disk for a later retry or sync.
     */
    private static boolean performUpload(File reportFile) {
        final ShakeReport report = reportSerializer.readReport(reportFile);

        if (report == null) {
            // An unreadable report can never be sent, so its directory is deleted instead of being
            // retried.
            return FileUtils.deleteFile(reportFile.getParentFile(), false);
        }

        ShakeApi api = DependencyRegistry.getShakeApi();
        // Without an API, the report file is left untouched and reported as not uploaded.
        if (api == null) {
            return false;
        }

        try {
            // Uploads change the in-memory report, and requeueReport saves that progress when a
            // later step fails. For example, if the screenshot uploaded and the video failed, the
            // saved report has an empty local screenshot plus its remote URL, and the next attempt
            // starts at the video.
            if (!TextUtils.isEmpty(report.getLocalScreenshot())) {
                Response<RemoteUrl> response = api.uploadFile(new File(report.getLocalScreenshot())).execute();
                if (response.isSuccessful()) {
                    report.setLocalScreenshot("");
                    report.setRemoteScreenshot(response.body().getUrl());
                } else if (response.code() == 413) {
                    // Request entity too large, ignore this attachment
                    report.setLocalScreenshot("");
                } else {
                    requeueReport(reportFile, report);
                    return false;
                }
            }

            if (!TextUtils.isEmpty(report.getLocalVideo())) {
                Response<RemoteUrl> response = api.uploadFile(new File(report.getLocalVideo())).execute();
                if (response.isSuccessful()) {
                    report.setLocalVideo("");
                    report.setRemoteVideo(response.body().getUrl());
                } else if (response.code() == 413) {
                    // Request entity too large, ignore this attachment
                    report.setLocalVideo("");
                } else {
                    requeueReport(reportFile, report);
                    return false;
                }
            }

            ListIterator<ShakeFile> shakeFilesIt = report.getLocalFiles().listIterator();
            ListIterator<RemoteShakeFile> remoteShakeFilesIt =
                    report.getRemoteFiles().listIterator();

            // Each uploaded file moves from the local list to the remote list. ListIterator.add
            // inserts before the cursor, so new remote entries land in upload order, ahead of any
            // entries already in the list.
            while (shakeFilesIt.hasNext()) {
                ShakeFile shakeFile = shakeFilesIt.next();
                Response<RemoteUrl> response = api.uploadFile(shakeFile.getFile()).execute();
                if (response.isSuccessful()) {
                    String fileUrl = response.body().getUrl();
                    shakeFilesIt.remove();
                    remoteShakeFilesIt.add(new RemoteShakeFile(fileUrl));
                } else if (response.code() == 413) {
                    // Request entity too large, ignore this attachment
                    shakeFilesIt.remove();
                } else {
                    requeueReport(reportFile, report);
                    return false;
                }
            }

            Call<ResponseBody> call = api.sendReport(report);
            // A null call leaves the report file as it is, without requeueing.
            if (call == null) {
                return false;
            }

            Response<ResponseBody> response = call.execute();
            // Only a fully successful send deletes the directory, resets reportQueue and refreshes
            // tickets when a fetch use case is registered.
            if (response.isSuccessful()) {
                FileUtils.deleteFile(reportFile.getParentFile(), false);

                reportQueue.reset();

                FetchTicketsUseCase fetchTickets = DependencyRegistry.getFetchTicketsUseCase();
                if (fetchTickets != null) {
                    fetchTickets.execute((Unit) null);
                }

                return true;
            } else if (response.code() == 403) {
                archiveReport(reportFile);
                return true;
            } else if (response.code() == 413) {
                // Request entity too large, ignore report
                deleteReportDir(reportFile);
                return true;
            } else {
                requeueReport(reportFile, report);
                return false;
            }
        } catch (IOException e) {
            requeueReport(reportFile, report);
            return false;
        }
    }

    /**
     * Runs SendReportTask with the application from ShakeState. The callback receives start after
     * a success or an offline failure, and stop otherwise.
     */
    public void sendReport(ShakeReport report, ServiceLifecycle callback) {
        new SendReportTask(ShakeState.getApplication(), report, callback).execute();
    }

    /**
     * Besides deleting the report directory, records the archived state in ShakeState and in the
     * "is_archived" preference.
     */
    private static void archiveReport(File reportFile) {
        ShakeState.setPushEnabled(true);
        Prefs2.putBoolean(ShakeState.getApplication(), "is_archived", true);
        FileUtils.deleteFile(reportFile.getParentFile(), false);
    }

    /**
     * Stores the report in a new directory without attempting an upload.
     */
    public void saveReport(ShakeReport report) {
        File reportDir = createReportDir(context);
        reportSerializer.writeReport(report, reportDir);
    }

    /**
     * The updated report is written into the same directory after the old file is deleted, so
     * attachments that were already uploaded are not sent again.
     */
    private static void requeueReport(File reportFile, ShakeReport report) {
        File reportDir = reportFile.getParentFile();
        reportFile.delete();
        reportSerializer.writeReport(report, reportDir);
    }

    /**
     * Reads "report.object" from each entry of the reports directory. Reports that cannot be read
     * are skipped, and an unlistable directory gives an empty list.
     */
    public List<ShakeReport> getStoredReports() {
        List<ShakeReport> reports = new ArrayList<>();
        File[] reportList = getReportsDir(context).listFiles();

        if (reportList != null) {
            for (File reportDir : reportList) {
                File reportFile = new File(reportDir, "report.object");
                ShakeReport report = reportSerializer.readReport(reportFile);
                if (report != null) {
                    reports.add(report);
                }
            }
        }

        return reports;
    }

    /**
     * getDir with mode 0 returns an app-private directory for "reports", creating it if needed.
     */
    public static File getReportsDir(Context context) {
        File dir = context.getDir("reports", 0);
        dir.mkdirs();
        return dir;
    }

    /**
     * Acts only when stored reports exist. It drops every delayed retry posted on mainHandler,
     * quits the current worker thread and clears the delays, so later retries start again at 10
     * seconds.
     */
    private void cancelPendingUploads(Context context) {
        if (countPendingReports(context) > 0) {
            ShakeLogger.debug("Stopping all pending report upload tasks and resetting retries count.");
            mainHandler.removeCallbacksAndMessages(null);
            if (retryThread != null) {
                retryThread.quit();
            }
            retryCounts.clear();
        }
    }

    /**
     * HandlerThread whose handler is assigned by scheduleRetry once the looper exists.
     */
    public static final class RetryWorkerThread extends HandlerThread {
        public Handler handler;

        public RetryWorkerThread() {
            super("RetryWorkerThread");
        }
    }

    /**
     * First stage of a timed retry, run on the worker thread. delayMillis holds seconds; run
     * multiplies it by 1000 for postDelayed.
     */
    public static final class RetryDelayRunnable implements Runnable {
        public final long delayMillis;
        public final String filePath;

        public RetryDelayRunnable(long delayMillis, String filePath) {
            this.delayMillis = delayMillis;
            this.filePath = filePath;
        }

        @Override
        public final void run() {
            final long delay = this.delayMillis;
            ShakeLogger.debug("Upload failed, retrying in " + delay);
            getMainHandler().postDelayed(new RetryTaskRunnable(this), delay * 1000);
            // Once the wait is handed to mainHandler, the worker has nothing left to run, so its
            // looper is quit.
            Looper.myLooper().quit();
            System.out.println();
        }

        /**
         * Runs on mainHandler when the delay ends and starts RetryUploadTask with the same path
         * and delay.
         */
        public static final class RetryTaskRunnable implements Runnable {
            public final RetryDelayRunnable owner;

            public RetryTaskRunnable(RetryDelayRunnable owner) {
                this.owner = owner;
            }

            @Override
            public final void run() {
                new RetryUploadTask(this.owner.filePath, this.owner.delayMillis).execute();
                getRetryThread().quit();
            }
        }
    }

    /**
     * Uploads a new report once: it writes the report into a new directory, uploads it, and
     * schedules a timed retry only when the upload fails while the device is online.
     */
    public static final class SendReportTask extends AsyncTask {
        public final WeakReference<Context> contextRef;
        public final ShakeReport report;
        public final ServiceLifecycle callback;

        public SendReportTask(Application app, ShakeReport report, ServiceLifecycle callback) {
            // Only a weak reference to the application is held. If it is gone when the task runs,
            // nothing is saved and the result is false.
            this.contextRef = new WeakReference<Context>(app);
            this.report = report;
            this.callback = callback;
        }

        @Override
        public final Object doInBackground(Object[] params) {
            ShakeLogger.info("Sending report...");
            ShakeReport report = this.report;
            ShakeLogger.debug(report.toString());

            boolean isReportUploaded = false;
            Reference reference = this.contextRef;
            if (reference != null && (Context) reference.get() != null) {
                final File reportDir = getNewReportDir((Context) reference.get());
                File reportFile = getReportSerializer().writeReport(report, reportDir);

                boolean uploadReportSuccessfully = uploadReport(reportFile);

                // An offline failure is also reported as uploaded: the report is left on disk for
                // a later sync rather than retried on a timer.
                if (uploadReportSuccessfully || !NetworkUtils.isOnline((Context) reference.get())) {
                    isReportUploaded = true;
                } else {
                    retryLater(reportFile);
                }
            }

            return isReportUploaded;
        }

        /**
         * Runs on the main thread after doInBackground: a true result calls start on the callback,
         * false calls stop.
         */
        @Override
        public final void onPostExecute(Object result) {
            super.onPostExecute((Boolean) result);

            boolean isReportUploaded = (Boolean) result;

            ServiceLifecycle callback;
            if (isReportUploaded) {
                ShakeLogger.info("Report uploaded successfully.");
                callback = this.callback;
                if (callback != null) {
                    callback.start();
                }
            } else {
                callback = this.callback;
                if (callback != null) {
                    callback.stop();
                }

                ShakeLogger.info("Failed uploading report.");
            }
        }
    }

    /**
     * Second stage of the timed retry. retryCount carries the delay, in seconds, that was just
     * waited.
     */
    public static final class RetryUploadTask extends AsyncTask {
        public final String filePath;
        public final Long retryCount;

        public RetryUploadTask(String filePath, Long retryCount) {
            this.filePath = filePath;
            this.retryCount = retryCount;
        }

        @Override
        public final Object doInBackground(Object[] params) {
            ShakeLogger.info("Retrying sending report...");
            return Boolean.valueOf(uploadReport(new File(this.filePath)));
        }

        @Override
        public final void onPostExecute(Object result) {
            super.onPostExecute((Boolean) result);

            boolean isReportUploaded = (Boolean) result;
            String path = this.filePath;
            if (!isReportUploaded) {
                ShakeLogger.info("Failed uploading report.");
                // Storing the delay just used lets scheduleRetry double it for the next wait. A
                // success removes the path, so a later failure starts over at 10 seconds.
                getRetryCounts().put(path, this.retryCount);
                retryLater(new File(path));
            } else {
                ShakeLogger.info("Report uploaded successfully.");
                retryCounts.remove(path);
            }
        }
    }

    /**
     * Walks every entry of the reports directory and uploads each one that holds a report.object
     * file, one after another on the background thread.
     */
    public static final class SyncTicketsTask extends AsyncTask {
        public final WeakReference<Context> contextRef;

        public SyncTicketsTask(Context context) {
            this.contextRef = new WeakReference<Context>(context);
        }

        @Override
        public final Object doInBackground(Object[] params) {
            ShakeLogger.info("Syncing tickets...");

            Void unit = null;
            Reference reference = this.contextRef;

            if (reference.get() != null) {
                ShakeLogger.debug("Pending reports: " + getPendingCount((Context) reference.get()));

                File[] files = getReportsDir((Context) reference.get()).listFiles();

                for (File directory : files) {
                    File reportFile = new File(directory, "report.object");
                    if (!reportFile.exists()) {
                        continue;
                    }

                    boolean uploadReportSuccessfully = uploadReport(reportFile);

                    // Only failures while online get a timed retry; offline failures stay on disk
                    // for the next sync.
                    if
                    (!uploadReportSuccessfully &&
                            NetworkUtils.isOnline(
                                    (Context) reference.get()
                            )) {
                        ShakeLogger.info("Failed uploading report.");
                        retryLater(reportFile);
                    }
                    if (uploadReportSuccessfully) {
                        ShakeLogger.info("Report uploaded successfully.");
                    }
                }
            }

            // The task has no result, so this always returns null.
            return unit;
        }
    }
}
