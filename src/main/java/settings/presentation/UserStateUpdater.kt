/*
 * Receives each current-user value for SettingsViewModel, stores it, and rebuilds the legal links
 * shown for that user. Seven links are defined, two of them for members only. The list is filtered
 * by membership and the hidden flag before it replaces consentState.
 */
package settings.presentation

import legal.LegalItem
import se.q8.mobileapp.R
import se.q8.mobileapp.features.account.domain.model.CurrentUser
import time.UiText

class UserStateUpdater(
    private val viewModel: SettingsViewModel,
) : (CurrentUser?) -> kotlin.Unit {
    override fun invoke(user: CurrentUser?) {
        // Stored first, because the membership check below reads the user back from this state
        // rather than from the argument.
        viewModel.currentUser.value = user

        // A null user counts as a non-member, so members-only links are dropped for it.
        val isMember = viewModel.currentUser.value?.isOkMember() ?: false

        // Each item pairs a title resource with its link resource; membersOnly and hidden drive
        // the filter below.
        val links = listOf(
            LegalItem(
                UiText.Dynamic(R.string.legal_stuff_button_terms_and_conditions),
                UiText.Dynamic(R.string.legal_stuff_button_terms_and_conditions_link_url),
                membersOnly = false,
                hidden = false
            ),
            LegalItem(
                UiText.Dynamic(R.string.legal_stuff_button_privacy_policy),
                UiText.Dynamic(R.string.legal_stuff_button_privacy_policy_link_url),
                membersOnly = false,
                hidden = false
            ),
            LegalItem(
                UiText.Dynamic(R.string.legal_stuff_button_wash_terms_and_conditions),
                UiText.Dynamic(R.string.legal_stuff_button_wash_terms_and_conditions_link_url),
                membersOnly = false,
                hidden = false
            ),
            LegalItem(
                UiText.Dynamic(R.string.legal_stuff_button_membership_terms_and_conditions),
                UiText.Dynamic(R.string.legal_stuff_button_membership_terms_and_conditions_link_url),
                membersOnly = true,
                hidden = false
            ),
            LegalItem(
                UiText.Dynamic(R.string.legal_stuff_button_membership_privacy_policy),
                UiText.Dynamic(R.string.legal_stuff_button_membership_privacy_policy_link_url),
                membersOnly = true,
                hidden = false
            ),
            LegalItem(
                UiText.Dynamic(R.string.legal_stuff_button_mobility_privacy_policy),
                UiText.Dynamic(R.string.legal_stuff_button_mobility_privacy_policy_link_url),
                membersOnly = false,
                hidden = false
            ),
            LegalItem(
                UiText.Dynamic(R.string.legal_stuff_button_mobility_terms_and_conditions),
                UiText.Dynamic(R.string.legal_stuff_button_mobility_terms_and_conditions_link_url),
                membersOnly = false,
                hidden = false
            )
        ).filter {
            // Drops members-only items for non-members and drops any hidden item. For example, a
            // non-member keeps 5 of the 7 and a member keeps all 7, since none here is hidden.
            if (it.membersOnly && !isMember) {
                false
            } else if (it.hidden) {
                false
            } else true
        }

        // Replaces the whole list at once.
        viewModel.consentState.value = links
    }
}
