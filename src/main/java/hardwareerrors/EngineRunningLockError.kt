package hardwareerrors

/** The hardware refused to lock because the vehicle's engine is still running. */
class EngineRunningLockError(message: String? = null) : Exception(message)
