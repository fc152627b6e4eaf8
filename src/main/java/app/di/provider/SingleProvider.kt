/*
 * Provider that creates its instance on the first get, under a lock on itself, and returns the
 * stored instance on every later call.
 */
package app.di.provider

import app.di10.ProjectInfo

class SingleProvider<T> protected constructor() : Provider<T>(null) {
    private var instance: T? = null

    override fun create(scope: ProjectInfo): T {
        return instance ?: super.create(scope)
    }

    override fun get(scope: ProjectInfo): T {
        synchronized(this) {
            if (instance == null) {
                instance = create(scope)
            }
        }
        return instance ?: throw IllegalStateException("Single instance created couldn't return value")
    }
}
