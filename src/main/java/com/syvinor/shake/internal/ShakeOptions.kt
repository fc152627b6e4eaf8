package com.syvinor.shake.internal

/** Limits of the local store. */
internal class ShakeOptions {
    /** Recorded events of each kind kept; older ones are dropped first. */
    val maxEvents = 1000
}
