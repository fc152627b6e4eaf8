/*
 * Stores providers under keys built from their definition's class, name and scope; equality and
 * hashing use only a random UUID drawn for each instance.
 */
package koin

import app.di.provider.Provider
import app.di.provider.SingleProvider
import app.imaging.MappingKeys
import koin2.ValueProvider
import java.util.UUID

class SessionRegistry {
    private val sessionId = UUID.randomUUID().toString()
    private val subscriptions = HashSet<SingleProvider<*>>()
    private val handlersByKey = HashMap<String, Provider<*>>()
    private val listeners = HashSet<ValueProvider>()
    val enabled: Boolean

    constructor(enabled: Boolean) {
        this.enabled = enabled
    }

    val history = ArrayList<Any?>()

    /**
     * The no-argument form leaves enabled false.
     */
    constructor() {
        this.enabled = false
    }

    fun register(provider: Provider<*>) {
        val key = provider.definition.run { MappingKeys.keyOf(clazz, name, scope) }
        // A provider with the same key replaces the earlier one.
        handlersByKey[key] = provider
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || this::class != other::class) return false

        other as SessionRegistry

        // Other fields are ignored, so equal registries may hold different providers.
        return sessionId == other.sessionId
    }

    override fun hashCode(): Int {
        return sessionId.hashCode()
    }
}
