/*
 * Pairs a UiText message with a random UUID created for each instance.
 */
package app.message

import java.util.UUID
import time.UiText

class DismissibleMessage(
    val message: UiText
) {
    /**
     * Each constructor call draws a new UUID, so two messages with the same text still get
     * different ids.
     */
    val uuid: UUID = UUID.randomUUID()

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DismissibleMessage) return false

        if (message != other.message) return false
        // Because the uuid is part of equality, two separately built messages are never equal,
        // even when their text matches.
        if (uuid != other.uuid) return false

        return true
    }

    override fun hashCode(): Int {
        var result = message.hashCode()
        result = 31 * result + uuid.hashCode()
        return result
    }

    override fun toString(): String {
        return "DismissibleMessage(message=$message, uuid=$uuid)"
    }
}
