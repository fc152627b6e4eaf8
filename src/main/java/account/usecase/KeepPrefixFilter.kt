package account.usecase

/**
 * True for preference keys that start with "keep_", ignoring case.
 */
fun KeepPrefixFilter(excludedKey: String): Boolean {
    // For example, "KEEP_theme" and "keep_x" match, but "xkeep_" does not.
    return excludedKey.startsWith("keep_", ignoreCase = true)
}
