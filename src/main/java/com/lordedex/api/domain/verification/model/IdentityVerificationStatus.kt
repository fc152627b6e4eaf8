package com.lordedex.api.domain.verification.model

enum class IdentityVerificationStatus { ACCEPTED, DECLINED, PROCESSING, UNSUBMITTED }
