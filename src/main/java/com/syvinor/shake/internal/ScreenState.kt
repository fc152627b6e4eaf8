package com.syvinor.shake.internal

/** The rows a screen shows, rebuilt as a whole on each change. */
internal class ScreenState {
    val components: MutableList<TaggedValue> = mutableListOf()
}
