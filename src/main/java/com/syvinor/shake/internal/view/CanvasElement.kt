package com.syvinor.shake.internal.view

import java.io.Serializable

/** One stroke drawn on a screenshot: its points (x, y pairs in view pixels), colour and width. */
class CanvasElement(
    val points: ArrayList<Float> = arrayListOf(),
    val color: Int,
    val width: Float,
) : Serializable
