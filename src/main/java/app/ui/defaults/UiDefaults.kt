package app.ui.defaults

import nav.destination.CurrentDestination

object UiDefaults {
    /**
     * A single no-op instance shared as the default callback value.
     */
    private object UnitCallback : () -> Unit {
        override fun invoke() {}
    }

    // Touches CurrentDestination so that it is initialized before the callback is set.
    var defaultCallback: () -> Unit = CurrentDestination.let { UnitCallback }
}
