/*
 * A fixed parameter block that tags an event as a wash in the plate_subscription category.
 */
package analytics

import com.google.firebase.analytics.ParametersBuilder

object SessionCancelledLogger: (ParametersBuilder) -> Unit {
    override fun invoke(event: ParametersBuilder) {
        event.apply {
            param("item_category", "wash")
            param("item_category2", "plate_subscription")
        }
    }
}
