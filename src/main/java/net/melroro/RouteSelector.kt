/*
 * Builds an ordered proxy list for an address once, at construction, and reports whether routes
 * remain to try. An explicit proxy on the address is used alone; otherwise the address's selector
 * is asked about the URL's URI, with Proxy.NO_PROXY used when the URI has no host or the selection
 * gives nothing. RouteSelection is a separate cursor over a fixed route list.
 */
package net.melroro

import lh.a_2
import lh.i0_2
import lh.p_2
import app.core.o7_2
import java.net.InetSocketAddress
import java.net.Proxy
import java.util.ArrayList

/**
 * Selects routes to connect to an origin server.
 */
class RouteSelector(
        private val address: a_2,
        private val routeDatabase: o7_2,
        private val call: RealCall,
        private val eventListener: p_2
) {
    private var proxies: List<Proxy> = emptyList()
    private var inetSocketAddresses: List<InetSocketAddress> = emptyList()

    private val postponedRoutes: MutableList<i0_2> = ArrayList()

    /**
     * hasMoreRoutes compares this against proxies.size: with two proxies, index 0 gives true,
     * while index 2 with no postponed routes gives false.
     */
    private var nextProxyIndex: Int = 0

    init {
        val url = address.i
        val proxy = address.g

        proxies = when {
            proxy != null -> listOf(proxy)
            else -> {
                val uri = url.g()
                when {
                    uri.host == null -> mh.b_2.l(Proxy.NO_PROXY)
                    else -> {
                        val proxiesOrNull = address.h.select(uri)
                        when {
                            proxiesOrNull.isNullOrEmpty() -> mh.b_2.l(Proxy.NO_PROXY)
                            else -> mh.b_2.x(proxiesOrNull)
                        }
                    }
                }
            }
        }

        // The proxy list has been calculated. Start iterating from the beginning.
        nextProxyIndex = 0
    }

    fun hasMoreRoutes(): Boolean = nextProxyIndex < proxies.size || postponedRoutes.isNotEmpty()

    class RouteSelection(
            private val routes: List<i0_2>
    ) {
        var nextIndex: Int = 0

        fun hasNext(): Boolean = nextIndex < routes.size
    }
}
