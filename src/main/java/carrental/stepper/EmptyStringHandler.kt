package carrental.stepper

class EmptyStringHandler : (String) -> Unit {
    // The value is ignored.
    override fun invoke(it: String) {
    }

    companion object {
        /**
         * Shared no-op handler that callers can reuse instead of allocating new ones.
         */
        val instance = EmptyStringHandler()
    }
}
