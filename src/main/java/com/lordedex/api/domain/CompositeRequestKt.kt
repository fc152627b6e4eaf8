/*
 * Lets callers write composite += request as shorthand for add.
 */
@file:JvmName("CompositeRequestKt")

package com.lordedex.api.domain

import com.lordedex.api.interfaces.Request

operator fun CompositeRequest.plusAssign(request: Request) = add(request)
