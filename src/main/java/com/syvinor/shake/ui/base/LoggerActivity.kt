/*
 * Logs a debug line after each activity lifecycle callback it overrides, always calling the
 * superclass first. The layout id is passed to AppCompatActivity, which inflates it as the content
 * view during onCreate. Every message names ShakeActivity, whichever subclass is running.
 */
package com.syvinor.shake.ui.base

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.syvinor.shake.internal.utils.ShakeLogger

/**
 * Subclasses that override these callbacks must call super to keep both the log lines and the
 * default behaviour.
 */
internal open class LoggerActivity(contentLayoutId: Int) :
    AppCompatActivity(contentLayoutId) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ShakeLogger.debug("ShakeActivity onCreate called")
    }

    override fun onDestroy() {
        super.onDestroy()
        ShakeLogger.debug("ShakeActivity onDestroy called")
    }

    override fun onPause() {
        super.onPause()
        ShakeLogger.debug("ShakeActivity onPause called")
    }

    override fun onResume() {
        super.onResume()
        ShakeLogger.debug("ShakeActivity onResume called")
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        ShakeLogger.debug("ShakeActivity onSaveInstanceState called")
    }

    override fun onStart() {
        super.onStart()
        ShakeLogger.debug("ShakeActivity onStart called")
    }

    override fun onStop() {
        super.onStop()
        ShakeLogger.debug("ShakeActivity onStop called")
    }
}
