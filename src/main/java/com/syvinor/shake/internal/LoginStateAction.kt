package com.syvinor.shake.internal

/** Watches for screenshots while shown and tells its listener. */
interface LoginStateAction {
    fun show()
    fun hide()

    interface Listener {
        fun onInvocation(triggerReason: String)
    }
}
