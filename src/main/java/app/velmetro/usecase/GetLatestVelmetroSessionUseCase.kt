/*
 * Fetches the latest Velmetro session and takes no input. An HTTP 404 becomes null, so callers
 * treat "no session" as an ordinary result. Any other HTTP status is rethrown, and non-HTTP
 * exceptions are not caught here.
 */
package app.velmetro.usecase

import app.velmetro.data.VelmetroRepository
import retrofit2.HttpException
import se.q8.mobileapp.features.velmetro.domain.model.VelmetroSession

internal class GetLatestVelmetroSessionUseCase(
    private val repository: VelmetroRepository,
) : VelmetroSessionQuery() {

    override suspend fun doInvoke(arg: Unit): VelmetroSession? {
        return try {
            repository.getLatestVelmetroSession()
        } catch (e: HttpException) {
            // A 404 means there is no session to return.
            when (e.code()) {
                404 -> null
                else -> throw e
            }
        }
    }
}
