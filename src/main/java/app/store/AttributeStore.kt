package app.store

/**
 * Holds attribute values by key.
 */
class AttributeStore {
    /**
     * Null is an accepted key; putting an existing key replaces its value.
     */
    val values = HashMap<String?, Any>()

    fun putValue(key: String?, value: Any) {
        this.values[key] = value
    }
}
