/*
 * Exposes the shared membership lambda objects as properties of one object.
 */
package app.onboarding.membership

object AboutMembershipSingletons {
    val aboutMembershipSheetLambda = AboutMembershipSheetLambda
    val membershipTextLambda = MembershipTitleLambda
    val membershipLabelLambda = MembershipLabelLambda
}
