/*
 * Recomputes maintenance mode from a MaintenanceConfig. It cancels previously scheduled
 * maintenance work, publishes the mode for the current moment through the notifier, and enqueues
 * one-time WorkManager requests for future switch points. Tagging every request maintenance_work
 * lets the next invocation cancel them all first, so only the latest config's schedule survives.
 * Each request carries its target mode as is_maintenance_mode input for
 * RegisterMaintenanceTaskWorker.
 */
package `in`

import androidx.work.Data
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import app.time.AppClock
import app.usecase.UseCase
import app.utils.numericDateTimeFormat
import kotlinx.coroutines.runBlocking
import se.q8.mobileapp.features.maintenance.worker.RegisterMaintenanceTaskWorker
import timber.log.Timber
import java.time.Clock
import java.time.Instant
import java.time.temporal.ChronoUnit
import java.util.concurrent.TimeUnit

class MaintenanceModeUpdateUseCase(
    private val notifier: MaintenanceModeChangeNotifier,
    private val workLauncher: AppClock
) : UseCase<MaintenanceConfig?, Unit>() {
    private val clock: Clock = Clock.systemUTC()

    override suspend fun doInvoke(maintenanceConfig: MaintenanceConfig?) {
        try {
            Timber.d("Maintenance work launcher clear all scheduled tasks.")
            WorkManager.getInstance(workLauncher.context).cancelAllWorkByTag("maintenance_work")

            val currentDate = clock.instant()
            // No config means no window, so maintenance is off and nothing is scheduled.
            if (maintenanceConfig == null) {
                notifyMaintenanceModeNow(false)
            } else {
                val isMaintenanceNow = maintenanceConfig.enabled
                val begin = maintenanceConfig.startDate
                val end = maintenanceConfig.endDate
                if (end != null && currentDate.compareTo(end) > 0) {
                    notifyMaintenanceModeNow(false)
                } else if ((begin == null || currentDate.compareTo(begin) > 0) && (end == null || currentDate.compareTo(end) < 0)) {
                    Timber.d("Handle maintenance mode now")
                    notifyMaintenanceModeNow(isMaintenanceNow)
                    scheduleMaintenanceMode(end, false)
                } else if (begin != null && currentDate.compareTo(begin) < 0) {
                    Timber.d("Handle maintenance mode for later")
                    notifyMaintenanceModeNow(false)
                    scheduleMaintenanceMode(begin, isMaintenanceNow)
                    scheduleMaintenanceMode(end, false)
                }
            }

        } catch (e: Exception) {
            Timber.e(e, "Maintenance mode update error!")
            // Falls back to off before rethrowing, so subscribers see off after a failure.
            notifyMaintenanceModeNow(false)
            throw e
        }
    }

    private fun notifyMaintenanceModeNow(mode: Boolean) {
        Timber.d("Notifying maintenance mode now: %s", mode)
        // runBlocking holds the calling thread until emit returns, which may wait for slow
        // collectors.
        runBlocking {
            notifier.notifyChange(mode)
        }
    }

    private fun scheduleMaintenanceMode(date: Instant?, mode: Boolean) {
        Timber.d("Schedule maintenance mode at: %s, mode: %s", date, mode)
        if (date != null) {
            // Uses workLauncher.clock, not the UTC clock above, and truncates to whole seconds; a
            // zero delay is still enqueued.
            val duration = workLauncher.clock.instant().until(date, ChronoUnit.SECONDS)
            if (duration < 0L) {
                val raw = numericDateTimeFormat
                Timber.w(
                    "Maintenance work launcher skipping task scheduling. Provided time is not in future! formattedDate: %s, rawDate: %s",
                    raw.format(date),
                    date
                )
            } else {
                val workRequest = OneTimeWorkRequest.Builder(RegisterMaintenanceTaskWorker::class.java)
                    .addTag("maintenance_work")
                    .setInitialDelay(duration, TimeUnit.SECONDS)
                    .setInputData(
                        Data.Builder().putBoolean("is_maintenance_mode", mode).build()
                    )
                    .build()
                WorkManager.getInstance(workLauncher.context).enqueue(workRequest)
            }
        }
    }

}
