/*
 * Declares an internal class built from a Context, with no members or body.
 */
package com.syvinor.shake.internal

import android.content.Context

internal class ShakeContextHolder(context: Context)
