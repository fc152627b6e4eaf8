/*
 * Holds a fixed COMPLETE result with an empty first argument, a null third argument and the
 * reviewer-mode token.
 */
package onboarding.signup

object SignUpDefaults {
    val DEFAULT = BankIdCollectResult(
        "",
        BankIdCollectResult.Status.COMPLETE,
        null,
        SignUpMode.ReviewerMode.TOKEN,
        SignUpMode.ReviewerMode.TOKEN,
        SignUpMode.ReviewerMode.TOKEN,
        SignUpMode.ReviewerMode.TOKEN,
    )
}
