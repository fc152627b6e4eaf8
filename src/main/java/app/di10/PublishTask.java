/*
 * Sends all stored events for one project while holding the client's lock, falling back to
 * client.defaultProject when no project is given. Each pass fetches events from the client's
 * EventStore, splits each key's list into batches of client.batchSize, then prepares and sends
 * each batch and passes the response to handlePublishResponse. After a pass, if events remain and
 * retries are enabled, it sleeps with exponential backoff and runs another pass. Stage names go to
 * the callback through reportStatus, failures through reportFailure, and the end of publishing
 * through onSuccess.
 */
package app.di10;

import app.analytics.AnalyticsClient;
import app.analytics.AnalyticsPublishCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public final class PublishTask implements Runnable {
    public final KeenClient client;
    public final ProjectInfo project;
    public final ResultCallback callback;

    public PublishTask(AnalyticsClient keenClient, ProjectInfo projectInfo, AnalyticsPublishCallback resultCallback) {
        this.client = keenClient;
        this.project = projectInfo;
        this.callback = resultCallback;
    }

    @Override
    public final void run() {
        KeenClient client = this.client;
        ProjectInfo project2 = this.project;
        ResultCallback callback = this.callback;

        // The monitor stays held through the backoff sleeps, so other code that synchronizes on
        // the client waits until the whole run ends.
        synchronized (client) {
            // A migration failure is only logged, and publishing continues.
            try {
                client.migrateDbToSupportIngestIfNeeded(project2);
            } catch (Exception e) {
                KeenLogger.log("Failed to migrateDBToSupportIngestIfNeeded " + e.getMessage());
            }

            // Each stage name is reported just before the step it names.
            KeenClient.reportStatus(callback, "init_error");
            if (!client.initialized) {
                KeenClient.reportFailure(callback, new IllegalStateException("The Keen library failed to initialize properly and is inactive"));
            } else {
                KeenClient.reportStatus(callback, "invalid_param");
                // Fails only when neither an explicit nor a default project exists; otherwise a
                // null project falls back to the default.
                if (project2 == null && client.defaultProject == null) {
                    KeenClient.reportFailure(callback, new IllegalStateException("No project specified, but no default project found"));
                } else {
                    if (project2 == null) {
                        project2 = client.defaultProject;
                    }
                    ProjectInfo project3 = project2;
                    try {
                        int retryAttempt = 0;
                        boolean attemptSendByRetry;
                        // Publishes all stored events in batches, retrying with backoff while events remain.
                        do {
                            String databaseReportString2 = (String) project3.getProjectId();
                            KeenClient.reportStatus(callback, "storage_error");
                            // Events come back grouped by key, and each key maps to its list of
                            // stored events.
                            Map<String, List<Object>> events = ((EventStore) client.storage).fetchEvents(10000, databaseReportString2);

                            for (Map.Entry<String, List<Object>> entry : events.entrySet()) {
                                String eventAggregateKey = entry.getKey();
                                List<Object> entryValue = entry.getValue();
                                int eventArraySize = entryValue.size();
                                int batchSize = 0;

                                // Batch ranges: with 250 events and batchSize 100, the copies
                                // cover [0,100), [100,200) and [200,250); Math.min clips the last
                                // batch.
                                while (batchSize < eventArraySize) {
                                    int fromEventIndex = batchSize;
                                    batchSize += client.batchSize;
                                    // Each batch is a fresh LinkedList, separate from entryValue.
                                    LinkedList<Object> events2 = new LinkedList<>(Arrays.asList((Object[]) Arrays.copyOfRange(entryValue.toArray(), fromEventIndex, Math.min(eventArraySize, batchSize)).clone()));

                                    KeenClient.reportStatus(callback, "data_conversion");
                                    ArrayList<String> prepareEvents = client.prepareEvents(events2);

                                    // A failing send or response handling is logged, and the loop
                                    // goes on with the next batch.
                                    try {
                                        String sendEvents = client.sendEvents(project3, callback, eventAggregateKey, prepareEvents);
                                        KeenClient.reportStatus(callback, "data_conversion");
                                        client.handlePublishResponse(sendEvents, events2);
                                    } catch (Exception e2) {
                                        KeenLogger.log("publishToIngest error occurred " + e2.getMessage());
                                    }
                                }
                            }
                            EventStore databaseReportUtil = (EventStore) client.storage;
                            // The fetch with argument 1 only checks whether any events remain for
                            // the project.
                            Map<String, List<Object>> fetchEvents = databaseReportUtil.fetchEvents(1, databaseReportString2);
                            long eventsCount = 0L;
                            for (Map.Entry<String, List<Object>> entry2 : fetchEvents.entrySet()) {
                                eventsCount += entry2.getValue().size();
                            }
                            // With maxRetries 3, passes 0, 1 and 2 run; after pass 2 the check 2 <
                            // 2 fails, so there are at most maxRetries passes.
                            attemptSendByRetry = eventsCount > 0L && client.retryEnabled && retryAttempt < client.maxRetries - 1;
                            if (attemptSendByRetry) {
                                // Sleep in ms is retryDelay * retryBackoff^retryAttempt * 1000;
                                // with delay 2 and backoff 2, that is 2000 ms after the first pass
                                // and 4000 ms after the second.
                                Thread.sleep((long) (client.retryDelay * Math.pow(client.retryBackoff, Float.valueOf(String.valueOf(retryAttempt)).floatValue()) * 1000.0d));
                                retryAttempt++;
                            }
                        } while (attemptSendByRetry);

                        // onSuccess runs even if events remain after the last pass; any exception
                        // it throws is swallowed rather than reported as a failure.
                        if (callback != null) {
                            try {
                                callback.onSuccess();
                            } catch (Exception e4) {
                                // Exceptions thrown by the callback are ignored.
                            }
                        }
                    } catch (Exception e3) {
                        // Any exception that escapes the loop goes to reportFailure and skips
                        // onSuccess, including an interrupted sleep or a storage fetch error.
                        KeenClient.reportFailure(callback, e3);
                    }
                }
            }
        }
    }
}
