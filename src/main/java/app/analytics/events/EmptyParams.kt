/*
 * Parameter block that adds nothing, so track stores no params entry.
 */
package app.analytics.events

class EmptyParams : (MutableMap<String, Any>) -> Unit {
    override fun invoke(params: MutableMap<String, Any>) {
        // no params
    }

    companion object {
        val EMPTY = EmptyParams()
    }
}
