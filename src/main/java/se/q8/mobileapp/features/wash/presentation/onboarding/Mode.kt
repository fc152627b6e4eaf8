package se.q8.mobileapp.features.wash.presentation.onboarding

import androidx.annotation.StringRes
import se.q8.mobileapp.R

/**
 * Why the guest sheet asks the user to log in; each mode gives the sheet its title.
 */
enum class Mode(@StringRes val titleRes: Int) {
    GENERIC(R.string.onboarding_guest_title_generic),
    MIGRATION(R.string.onboarding_guest_title_migration),
}
