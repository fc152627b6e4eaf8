/*
 * Chainable setters and entry points for both request builders. Each setter stores one lambda and
 * returns the same builder. makeRequest and makeEmptyRequest assign the scope, run the configuring
 * block and then call build, which starts the coroutine at once.
 */
package com.lordedex.api.utils

import com.lordedex.api.interfaces.Error
import com.lordedex.api.interfaces.Request
import kotlinx.coroutines.CoroutineScope

fun <T> RequestBuilder<T>.action(action: suspend () -> T) = apply {
	this.action = action
}

fun <T> RequestBuilder<T>.`catch`(`catch`: ((Error) -> Unit)) = apply {
	this.`catch` = `catch`
}

/**
 * Same as `catch`, but under a name that needs no backticks, since catch is a Kotlin keyword.
 */
fun <T> RequestBuilder<T>.catch_(`catch`: ((Error) -> Unit)) = `catch`(`catch`)

fun <T> RequestBuilder<T>.complete(complete: ((T) -> Unit)) = apply {
	this.complete = complete
}

fun makeEmptyRequest(
	coroutineScope: CoroutineScope,
	makeRequest: RequestBuilderEmpty.() -> Unit
): Request {
	val builder = RequestBuilderEmpty()
	builder.coroutineScope = coroutineScope
	makeRequest(builder)
	return builder.build()
}
fun <T> makeRequest(
	coroutineScope: CoroutineScope,
	makeRequest: RequestBuilder<T>.() -> Unit
): Request {
	val builder = RequestBuilder<T>()
	builder.coroutineScope = coroutineScope
	// The block runs after the scope is assigned, so it can set the callbacks or reassign scope
	// before build launches.
	makeRequest(builder)
	return builder.build()
}

fun RequestBuilderEmpty.action(action: suspend () -> Unit) = apply {
	this.action = action
}

fun RequestBuilderEmpty.`catch`(`catch`: ((Error) -> Unit)) = apply {
	this.`catch` = `catch`
}

fun RequestBuilderEmpty.catch_(`catch`: ((Error) -> Unit)) = `catch`(`catch`)

fun RequestBuilderEmpty.complete(complete: (() -> Unit)) = apply {
	this.complete = complete
}

/**
 * Returns an unstarted builder, so the caller must set the callbacks and call build itself.
 */
fun <T> CoroutineScope.createRequestBuilder(): RequestBuilder<T> = RequestBuilder(this)

fun CoroutineScope.createEmptyBuilder(): RequestBuilderEmpty = RequestBuilderEmpty(this)

/**
 * Builds and starts a request; the block sets scope, action, catch and complete.
 */
fun <T> request(makeRequest: RequestBuilder<T>.() -> Unit): Request =
	RequestBuilder<T>().apply(makeRequest).build()
