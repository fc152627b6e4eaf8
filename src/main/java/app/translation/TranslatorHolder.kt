package app.translation

/**
 * Holds all available translator implementations.
 */
internal class TranslatorHolder(val translators: List<@JvmSuppressWildcards Translator>)
