/*
 * Base RecyclerView holder whose subclasses implement bind() and share a theme loader that is
 * fetched from DependencyRegistry at construction.
 */
package com.syvinor.shake.internal

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.syvinor.shake.internal.shake.theme.ShakeThemeLoader

internal abstract class ThemedViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    val themeLoader: ShakeThemeLoader = DependencyRegistry.getShakeThemeLoader()

    abstract fun bind()
}
