/*
 * Base class for Shake screens. Once the view exists, it captures the hosting activity as the
 * handler and paints the root with the theme background. close and goBack forward to that handler;
 * they do nothing before onViewCreated or when the activity is not a handler.
 */
package com.syvinor.shake.ui.base

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.syvinor.shake.R
import com.syvinor.shake.internal.DependencyRegistry
import com.syvinor.shake.internal.HistoryItemsHandler
import com.syvinor.shake.internal.shake.theme.ShakeThemeLoader

internal abstract class ShakeFragment(
    contentLayoutId: Int,
    val themeLoader: ShakeThemeLoader? = DependencyRegistry.getShakeThemeLoader()
) :
    Fragment(contentLayoutId) {
    var listener: HistoryItemsHandler? = null
        private set

    private fun applyBackground() {
        view?.findViewById<View>(R.id.shake_sdk_fragment_root)?.run {
            setBackgroundColor(themeLoader?.backgroundColor ?: 0)
        }
    }

    fun close() {
        listener?.closeShake()
    }

    fun goBack() {
        listener?.goBack()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Set before super, so a subclass's onViewCreated can use the listener once its call to
        // super returns.
        listener = activity as? HistoryItemsHandler
        super.onViewCreated(view, savedInstanceState)
        applyBackground()
    }
}
