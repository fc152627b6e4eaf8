/*
 * Splits a pair result into two arguments for the caller's completion.
 */
package com.lordedex.api.impl.networking

import com.lordedex.api.impl.responses.PrivacyOption
import com.lordedex.api.impl.responses.PrivacyPolicyDocument

internal class PrivacyDocumentsAndOptionsCallback(
	private val complete: (List<PrivacyPolicyDocument>, List<PrivacyOption>) -> Unit): (
	Pair<List<PrivacyPolicyDocument>, List<PrivacyOption>>) -> Unit {
	override fun invoke(it: Pair<List<PrivacyPolicyDocument>, List<PrivacyOption>>) {
		// The first element holds the policy documents and the second the privacy options, kept in
		// that order.
		this.complete(it.first, it.second)
	}
}
