/*
 * Fixed parameter block for a cancelled wash subscription: it always writes the wash category and
 * the plate_subscription subcategory.
 */
package app.analytics.events

class WashSessionCancelledParams : (MutableMap<String, Any>) -> Unit {
    override fun invoke(params: MutableMap<String, Any>) {
        params["item_category"] = "wash"
        params["item_category2"] = "plate_subscription"
    }

    companion object {
        val EMPTY = WashSessionCancelledParams()
    }
}
