/*
 * Picks the identity verification system from app settings and reads both settings again on every
 * call, so a settings change takes effect at the next call.
 */
package com.lordedex.api.data.verification.datastore

import com.lordedex.api.domain.verification.model.IdentityVerificationSystem
import com.lordedex.api.interfaces.Lordedex

class NewManualIdentityVerificationStore(
        private val lordedex: Lordedex
) : IdentityVerificationStore {

    override fun getIdentityVerificationSystem(): IdentityVerificationSystem {
        val identityVerificationRequired = lordedex.settings.isIdentityVerificationRequired
        val identityVerificationSystem = lordedex.settings.identityVerificationSystem
        return when {
            // The required flag overrides the configured system. A configured system with required
            // false still gives NONE.
            !identityVerificationRequired -> IdentityVerificationSystem.NONE
            else -> identityVerificationSystem
        }
    }

}
