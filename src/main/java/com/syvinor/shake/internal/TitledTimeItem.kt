package com.syvinor.shake.internal

/**
 * Holds a title, a time and an optional detail. By default contentId is (time + title).hashCode()
 * plus one, and it goes to TaggedValue with 10.
 */
internal class TitledTimeItem(val title: String,
                              val time: String,
                              val detail: String?,
                              contentId: Int = (time + title).hashCode() + 1,
                              tag: String = ""
                                                     ) : TaggedValue(contentId, 10, tag)
