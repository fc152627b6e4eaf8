// Stand-in for the CalleBex key SDK's environment list (com.callebex.sdk, not served): the
// environment the service is configured for.
package com.callebex.sdk.service.api.enumerator

enum class Url(private val url: String) {
    PRODUCTION("production");

    fun getUrl(): String = url
}
