/*
 * Holds three untyped values and reads them differently per interface: accept passes the second
 * and third as a CurrentLocationRequest and CancellationToken to zzbe.zzt, together with p2's
 * TaskCompletionSource passed through k2.n_2. get resolves three providers into a context, name
 * and version and builds an a0_2 from them.
 */
package transport

import android.content.Context
import com.google.android.gms.common.api.internal.RemoteCall
import com.google.android.gms.internal.location.zzbe
import com.google.android.gms.location.CurrentLocationRequest
import com.google.android.gms.tasks.CancellationToken
import com.google.android.gms.tasks.TaskCompletionSource
import transport.a0_2
import transport.g_2

class CurrentLocationCaller : f1.b_2,
    RemoteCall<Any, Any> {
    val first: Any?
    val second: Any?
    val third: Any?

    constructor(
        first: Any?,
        second: Any?,
        third: g_2?,
    ) {
        this.first = first
        this.second = second
        this.third = third
    }

    constructor(
        classifierDescriptor: je.h,
        arguments: List<*>,
        outer: CurrentLocationCaller?,
    ) {
        this.first = classifierDescriptor
        this.second = arguments
        this.third = outer
    }

    override fun accept(
        p1: Any,
        p2: Any,
    ) {
        val currentLocationRequest = this.second as CurrentLocationRequest
        val cancellationToken = this.third as CancellationToken
        (p1 as zzbe).zzt(
            currentLocationRequest,
            cancellationToken,
            k2.n_2(p2 as TaskCompletionSource<*>)
        )
    }

    override fun get(): Any {
        val context = (this.first as dd.a_2).get() as Context
        val name = (this.second as dd.a_2).get() as String
        val version = (this.third as dd.a_2).get() as Int
        // a0_2 takes the version before the name, the reverse of the field order.
        return a0_2(context, version, name)
    }
}
