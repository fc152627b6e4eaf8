package com.syvinor.shake.form

import androidx.annotation.Keep

/** Form button that opens the inspect screen of the report being written. */
@Keep
class ShakeInspectButton : ShakeFormComponent(TYPE) {
    companion object {
        const val TYPE = "inspect"
    }
}
