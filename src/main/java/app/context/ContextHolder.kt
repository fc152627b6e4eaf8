/*
 * Holds a single Android Context in a read-only property and adds no other behaviour.
 */
package app.context

import android.content.Context

class ContextHolder(
    val context: Context
)
