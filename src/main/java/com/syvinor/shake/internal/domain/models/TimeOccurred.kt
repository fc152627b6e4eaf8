package com.syvinor.shake.internal.domain.models

/** A black-box sample taken at an ISO time. */
interface TimeOccurred {
    val timeOccurred: String
}
