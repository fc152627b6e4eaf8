package permission

import app.remoteconfig.RemoteConfigReader

/**
 * Only the enrolled and available checks read the remote mode; the others return their argument.
 */
class BiometryPolicyImpl(
    private val state: RemoteConfigReader
) : BiometryPolicy {
    override fun allowAlways(value: Boolean): Boolean {
        return value
    }

    /**
     * Holds no state, so there is nothing to reset.
     */
    override fun clear() {
    }

    override fun allowWhenEnrolled(value: Boolean): Boolean {
        // The second mode passes the value through, the third always allows, any other denies.
        return when (state.getDigitalOffersMode().ordinal) {
            1 -> value
            2 -> true
            else -> false
        }
    }

    override fun allowAll(value: Boolean): Boolean {
        return value
    }

    override fun allowWhenAvailable(value: Boolean): Boolean {
        // Only the second and third modes pass the value through.
        return when (state.getDigitalOffersMode().ordinal) {
            1 -> value
            2 -> value
            else -> false
        }
    }
}
