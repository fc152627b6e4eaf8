/*
 * Builds agreement observables that share one service and caching strategy, so callers supply only
 * the tenant, uuid and business entity for each user.
 */
package com.lordedex.api.impl.observables.paginated.privacy.policy

import com.lordedex.api.data.network.services.PrivacyPolicyApiService
import com.lordedex.api.data.network.strategies.CachingStrategy

/**
 * Paginated Privacy Policy Document Agreement observable factory
 */
class PaginatedPrivacyPolicyDocumentAgreementObservableFactory(
    private val privacyPolicyApiService: PrivacyPolicyApiService,
    private val cachingStrategy: CachingStrategy = CachingStrategy
) {
    /**
     * No page size is passed, so each observable uses the default of 100 per page.
     */
    fun create(businessEntityId: Long?, tenant: String, uuid: String): PaginatedPrivacyPolicyDocumentAgreementObservable {
        return PaginatedPrivacyPolicyDocumentAgreementObservable(
            privacyPolicyApiService = privacyPolicyApiService,
            cachingStrategy = cachingStrategy,
            tenant = tenant,
            uuid = uuid,
            businessEntityId = businessEntityId
        )
    }
}
