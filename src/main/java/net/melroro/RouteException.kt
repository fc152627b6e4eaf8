/*
 * Keeps the first connect failure as the cause; lastConnectException starts as that same
 * exception.
 */
package net.melroro

import java.io.IOException

class RouteException(val firstConnectException: IOException) : RuntimeException(firstConnectException) {
    var lastConnectException: IOException = firstConnectException
}
