package legal

import time.UiText

/**
 * One row of the legal screen: its label and the link it opens; membersOnly rows are shown to
 * members alone and hidden rows to nobody.
 */
data class LegalItem(
    val label: UiText,
    val url: UiText,
    val membersOnly: Boolean,
    val hidden: Boolean,
)
