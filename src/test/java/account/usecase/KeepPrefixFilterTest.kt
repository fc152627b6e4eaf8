/*
 * Checks KeepPrefixFilter on preference keys: a key that begins with keep, in upper or lower case,
 * passes, and a key that only contains keep further in, or lacks it, does not.
 */
package account.usecase

import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class KeepPrefixFilterTest {
    @Test
    fun logOutKeepsOnlyKeysThatStartWithKeep() {
        assertTrue(KeepPrefixFilter("KEEP_theme"))
        assertTrue(KeepPrefixFilter("keep_onboarding"))
        assertFalse(KeepPrefixFilter("xkeep_token"))
        assertFalse(KeepPrefixFilter("auth_token"))
    }
}
