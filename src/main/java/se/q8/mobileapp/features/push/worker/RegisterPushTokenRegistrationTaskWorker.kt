package se.q8.mobileapp.features.push.worker

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import account2.CurrentUserStorage
import gt.Logger2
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
		// The use case reports through callbacks, and await suspends until one of them completes
		// the holder.
		return createDefaultHolder<Result>().also { holder ->
			withContext(Dispatchers.IO) {
				registerPushTokenUc(this, Unit) {
					onError { e ->
						Logger2.instance.e(e,"Push token registration failure. Retrying")
						// On failure, WorkManager is asked to run this work again later instead of
						// failing it.
						holder.complete(Result.retry())
					}

					onSuccess {
						Logger2.instance.d("Push token registration success")
						holder.complete(Result.success())
					}
				}
			}
		}.await()
	}

	override suspend fun doWork(): Result {
		Logger2.instance.d("Push token registration worker started")
		// With no signed-in user there is nothing to register, so the work ends as success and is
		// not retried.
		return if (userRepository.getCurrentUser() != null) {
			Logger2.instance.d("Push token registration worker update started")
			updateTokenWithResult()
		}
		else {
			Logger2.instance.d("Push token registration worker update skipped")
			Result.success()
		}
	}
}
