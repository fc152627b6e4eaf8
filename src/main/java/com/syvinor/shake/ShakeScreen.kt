package com.syvinor.shake

import androidx.annotation.Keep

/** The screen Shake.show opens. */
@Keep
enum class ShakeScreen {
    HOME,
    NEW
}
