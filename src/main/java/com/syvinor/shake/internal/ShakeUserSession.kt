package com.syvinor.shake.internal

/** The report session of this process. */
class ShakeUserSession
