package com.lordedex.api.utils.logging

import gt.a_2

internal class CarSharingDebugTree : a_2.a_3() {

    /**
     * A call from connect() gets the tag "CarSharingSDK <base tag> connect".
     */
    override fun createStackElementTag(element: StackTraceElement): String =
            "$TAG_PREFIX ${super.createStackElementTag(element)} ${element.methodName}"

    companion object {
        private const val TAG_PREFIX = "CarSharingSDK"
    }
}
