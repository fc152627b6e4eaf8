/*
 * Rating trigger whose doInvoke returns the injected SuccessActionFlow unchanged.
 */
package rating

class ShowRatingEffect(
    private val state: SuccessActionFlow
) : RatingEffect() {

    override suspend fun doInvoke(arg: Unit): SuccessActionFlow {
        return state
    }
}
