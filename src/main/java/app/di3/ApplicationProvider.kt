/*
 * Supplies the Application by casting the held context; a non-Application context throws
 * ClassCastException.
 */
package app.di3

import android.app.Application
import android.content.Context

class ApplicationProvider(private val context: Context) : Function2<wi.e_2, ti.a_2, Application> {
    override fun invoke(p1: wi.e_2, p2: ti.a_2): Application = context as Application
}
