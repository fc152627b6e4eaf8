package se.q8.mobileapp.features.wash.presentation.onboarding

import androidx.annotation.StringRes
import se.q8.mobileapp.R

/**
 * Why the wash guest sheet asks to log in: to buy a wash, or to transfer washes from the legacy
 * app; each shows its own title.
 */
enum class Mode(@StringRes val titleRes: Int) {
    GENERIC(R.string.wash_blocked_feature_title),
    MIGRATION(R.string.wash_migrate_blocked_feature_title),
}
