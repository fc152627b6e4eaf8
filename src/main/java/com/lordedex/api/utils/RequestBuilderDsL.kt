package com.lordedex.api.utils

import com.lordedex.api.interfaces.Error
import com.lordedex.api.interfaces.Request
import kotlinx.coroutines.CoroutineScope

fun <T> RequestBuilder<T>.action(action: suspend () -> T) {
	this.action = action
}

fun <T> RequestBuilder<T>.`catch`(`catch`: ((Error) -> Unit)) {
	this.`catch` = `catch`
}

fun <T> RequestBuilder<T>.complete(complete: ((T) -> Unit)) {
	this.complete = complete
}

fun makeEmptyRequest(
	coroutineScope: CoroutineScope,
	makeRequest: RequestBuilderEmpty.() -> Unit
): Request {
	val builder = RequestBuilderEmpty()
	// The scope is set before the block runs, so the block may replace it; the block must set
	// action, catch and complete before build.
	builder.coroutineScope = coroutineScope
	makeRequest(builder)
	return builder.build()
}
fun <T> makeRequest(
	coroutineScope: CoroutineScope,
	makeRequest: RequestBuilder<T>.() -> Unit
): Request {
	val builder = RequestBuilder<T>()
	// Same order as makeEmptyRequest.
	builder.coroutineScope = coroutineScope
	makeRequest(builder)
	return builder.build()
}

fun RequestBuilderEmpty.action(action: suspend () -> Unit) {
	this.action = action
}

fun RequestBuilderEmpty.`catch`(`catch`: ((Error) -> Unit)) {
	this.`catch` = `catch`
}

fun RequestBuilderEmpty.complete(complete: (() -> Unit)) {
	this.complete = complete
}
