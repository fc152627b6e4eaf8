/*
 * Counts rating-trigger emissions, decides when to request a review token, and then reacts when
 * one arrives. init starts two coroutines in the given scope. The first bumps the stored success
 * count for each emission and, once past the thresholds, resets the count and calls
 * prepareRatingLaunch. The second watches the launcher's token state and, on TokenReady, stores
 * the display date and invokes the tracker with Route.Rating.
 */
package rating

import java.time.Duration
import java.time.Instant
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import nav.destination.Route
import navigation2.ResourceProvider
import rating.prefs.RatingStore

class RatingSuccessActionsCollector(
    private val effect: RatingEffect,
    private val launcher: RatingLauncher,
    private val eventTracker: ResourceProvider,
    private val ratingStore: RatingStore,
    private val scope: CoroutineScope
) {

    fun init() {
        scope.launch {
            effect.executeNoArg(scope) {
                onNext = {
                    synchronized(this@RatingSuccessActionsCollector) {
                        val successCount = ratingStore.getSuccessTriggersCount() + 1

                        ratingStore.setSuccessTriggersCount(successCount)

                        // A missing date becomes Instant.MIN, so a never-shown prompt always
                        // counts as over 60 days ago; e.g. stored count 2 and no date gives 3 and
                        // a fetch.
                        val timeSinceRated = Duration.between(
                            ratingStore.getDisplayedDate() ?: Instant.MIN, Instant.now()
                        ).toDays()

                        // Prompt after at least 3 successes and more than 60 days since the last prompt
                        if (successCount >= 3 && timeSinceRated > 60) {
                            ratingStore.setSuccessTriggersCount(0)
                            prepareRatingLaunch()
                        }
                    }
                }
            }
        }

        scope.launch {
            launcher.tokenStateFlow.collectLatest { token ->
                if (token is RatingLauncher.TokenState.TokenReady) {
                    ratingStore.setDisplayedDate(Instant.now())
                    eventTracker.invokeInScope(scope, Route.Rating)
                }
            }
        }
    }

    private fun prepareRatingLaunch() {
        synchronized(launcher) {
            // Resetting first makes a later TokenReady a new StateFlow value that the collector
            // sees.
            launcher.tokenState.value = RatingLauncher.TokenState.TokenLoading
            launcher.flowState.value = RatingLauncher.FlowState.IdleFlowState

            with(launcher) {
                scope.launch {
                    prepareAppRatingLaunch()
                }
            }
        }
    }
}
