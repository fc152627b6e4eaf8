package appcontext

import app.context.ContextHolder

/** The application's context, held for code that runs outside Koin. */
typealias ApplicationContextHolder = ContextHolder

/** A second holder of the same context, set at the same time. */
typealias TempAppContextHolder = ContextHolder

/**
 * Set once in OmniApplication.onCreate.
 */
object AppContextRegistry {
    var applicationContextHolder: ApplicationContextHolder? = null
    var tempAppContextHolder: TempAppContextHolder? = null
    var listeners: ArrayList<Any>? = null
}
