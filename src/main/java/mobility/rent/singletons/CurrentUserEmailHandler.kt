/*
 * Copies the current user's email into checkout state, falling back to an empty string for null.
 */
package mobility.rent.singletons

import se.q8.mobileapp.features.account.domain.model.CurrentUser

internal class CurrentUserEmailHandler(private val viewModel: CheckoutViewModel) :
    (CurrentUser?) -> Unit {
    override fun invoke(currentUser: CurrentUser?) {
        viewModel.email.value = currentUser?.email ?: ""
    }
}
