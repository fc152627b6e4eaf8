/*
 * Groups the policy documents and consent options that a response lists. Both lists are internal
 * to the module and default to empty.
 */
package com.lordedex.api.impl.responses

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class RequiredActions(
        @Expose
        @SerializedName("policy_documents")
        internal val privacyPolicyDocuments: List<PrivacyPolicyDocument> = emptyList(),
        @Expose
        @SerializedName("consent_options")
        internal val privacyOptions: List<PrivacyOption> = emptyList()
)
