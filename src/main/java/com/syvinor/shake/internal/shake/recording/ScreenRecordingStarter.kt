/*
 * start registers this listener and then starts the observer. From then on, every foreground event
 * copies isAutoVideoRecording from the current configuration into the recorder, and every
 * background event clears it.
 */
package com.syvinor.shake.internal.shake.recording

import android.app.Application
import com.syvinor.shake.internal.FeatureFlagProvider
import com.syvinor.shake.internal.ShakeState
import com.syvinor.shake.internal.helpers.BackgroundListener
import com.syvinor.shake.internal.helpers.BackgroundObserver

/** Turns automatic recording on while the app is in the foreground and the configuration asks for it. */
class ScreenRecordingStarter(
    private val application: Application,
    private val recorder: ScreenRecorder,
    private val featureFlagProvider: FeatureFlagProvider,
    private val backgroundObserver: BackgroundObserver,
) : BackgroundListener {

    fun start() {
        backgroundObserver.addListener(this)
        backgroundObserver.start()
    }

    override fun onAppForeground() {
        // The configuration is read at each foreground, so a change made while in the background
        // takes effect on the next return.
        recorder.setAutoRecording(ShakeState.getConfiguration().isAutoVideoRecording)
    }

    override fun onAppBackground() {
        recorder.setAutoRecording(false)
    }
}
