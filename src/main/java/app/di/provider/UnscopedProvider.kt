package app.di.provider

import app.di10.ProjectInfo

class UnscopedProvider<T> protected constructor() : Provider<T>(null) {
    /**
     * Provides an instance of type [T] which is not scoped.
     */
    override fun get(scope: ProjectInfo): T {
        // Every call builds a fresh instance, and nothing is cached between calls.
        return create(scope)
    }
}
