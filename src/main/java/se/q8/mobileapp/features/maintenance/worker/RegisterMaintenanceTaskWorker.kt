/*
 * Runs as a WorkManager coroutine job that reads a maintenance-mode flag from its input data and
 * passes it to the injected notifier.
 */
package se.q8.mobileapp.features.maintenance.worker

import android.content.Context
import androidx.compose.runtime.internal.StabilityInferred
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import timber.log.Timber
import `in`.MaintenanceModeChangeNotifier

@StabilityInferred(parameters = 0)
class RegisterMaintenanceTaskWorker(
	context: Context,
	workerParams: WorkerParameters,
	private val notifier: MaintenanceModeChangeNotifier
) : CoroutineWorker(context, workerParams) {
	override suspend fun doWork(): Result {
		Timber.d("Maintenance worker started")
		// A missing key reads as false, so a request built without the flag reports that
		// maintenance mode is off.
		val isMaintenance = inputData.getBoolean(KEY_IS_MAINTENANCE_MODE, false)
		Timber.d("Maintenance worker notifying maintenance mode: %s", isMaintenance)
		notifier.notifyChange(isMaintenance)
		// Returns success whatever value was sent, so WorkManager never retries this job.
		return Result.success()
	}

	companion object {
		/**
		 * Whoever enqueues this worker must put the flag under this exact key.
		 */
		private const val KEY_IS_MAINTENANCE_MODE = "is_maintenance_mode"
	}
}
