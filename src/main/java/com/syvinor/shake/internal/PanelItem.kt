/*
 * Describes one tappable panel entry by its icon and title resources.
 */
package com.syvinor.shake.internal

data class PanelItem(
    val icon: Int,
    val title: Int,
    val prefix: String,
    val onPressed: () -> Unit,
)
