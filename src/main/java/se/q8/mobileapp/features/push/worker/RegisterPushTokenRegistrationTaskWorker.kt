/*
 * Background work that registers the push token only when a current user is stored. doWork checks
 * for the user, then updateTokenWithResult runs the use case on the IO dispatcher. It suspends
 * until onError or onSuccess completes the holder, turning failure into retry and success into
 * success. With no user, the work succeeds without calling the use case.
 */
package se.q8.mobileapp.features.push.worker

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import account2.CurrentUserStorage
import timber.log.Timber
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import pushtoken.PushTokenUseCase
import utils.createDefaultHolder

class RegisterPushTokenRegistrationTaskWorker(
	context: Context,
	workerParams: WorkerParameters,
	private val registerPushTokenUc: PushTokenUseCase,
	private val userRepository: CurrentUserStorage
) : CoroutineWorker(context, workerParams) {

	private suspend fun updateTokenWithResult(): Result {
		return createDefaultHolder<Result>().also { holder ->
			withContext(Dispatchers.IO) {
				registerPushTokenUc.launch(this) {
					// Returning Result.retry lets WorkManager schedule the registration again.
					onError = { e ->
						Timber.e(e,"Push token registration failure. Retrying")
						holder.complete(Result.retry())
					}

					onSuccess = {
						Timber.d("Push token registration success")
						holder.complete(Result.success())
					}
				}
			}
		}.await()
	}

	override suspend fun doWork(): Result {
		Timber.d("Push token registration worker started")
		return if (userRepository.currentUser != null) {
			Timber.d("Push token registration worker update started")
			updateTokenWithResult()
		}
		else {
			Timber.d("Push token registration worker update skipped")
			Result.success()
		}
	}
}
