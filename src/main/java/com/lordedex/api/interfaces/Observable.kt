package com.lordedex.api.interfaces

/**
 * A registered observer; dispose stops its updates.
 */
interface Observable {
    fun dispose()
}
