package com.syvinor.shake.form

import androidx.annotation.Keep

/** Form component listing the report's attached files. */
@Keep
class ShakeAttachments : ShakeFormComponent(TYPE) {
    companion object {
        const val TYPE = "attachments"
    }
}
