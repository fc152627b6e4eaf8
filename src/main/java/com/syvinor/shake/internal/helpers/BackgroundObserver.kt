package com.syvinor.shake.internal.helpers

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner

/** Tells its listeners when the whole app goes to the foreground or the background. */
class BackgroundObserver : DefaultLifecycleObserver {

    private val listeners = mutableListOf<BackgroundListener>()

    fun addListener(listener: BackgroundListener) {
        listeners.add(listener)
    }

    fun start() {
        Handler(Looper.getMainLooper()).post { ProcessLifecycleOwner.get().lifecycle.addObserver(this) }
    }

    override fun onStart(owner: LifecycleOwner) {
        listeners.forEach { it.onAppForeground() }
    }

    override fun onStop(owner: LifecycleOwner) {
        listeners.forEach { it.onAppBackground() }
    }
}
