/*
 * A Timber debug tree whose tag joins, with spaces, a fixed prefix, the default class-derived tag
 * and the calling method's name.
 */
package com.lordedex.api.utils.logging

import timber.log.Timber

internal class CarSharingDebugTree : Timber.DebugTree() {

    override fun createStackElementTag(element: StackTraceElement): String =
            "$TAG_PREFIX ${super.createStackElementTag(element)} ${element.methodName}"

    companion object {
        private const val TAG_PREFIX = "CarSharingSDK"
    }
}
