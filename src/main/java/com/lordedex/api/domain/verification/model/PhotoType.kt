package com.lordedex.api.domain.verification.model

enum class PhotoType { FRONT, BACK, SELFIE }
