/*
 * Defines a two-name callback that ignores both strings and returns Unit.
 */
package onboarding.name

val EmptySubmitHandler: (firstName: String, lastName: String) -> Unit = { _, _ -> }
