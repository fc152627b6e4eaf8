/*
 * Authentication destinations; the phone re-auth route reuses the verification-code route string.
 */
package navigation

abstract class AuthRoute : nav.destination.Destination() {
	
	object PhoneReAuthRoute : AuthRoute() {
		override val route: String = RouteWithArgs.PhoneReAuthVerificationCode.route
	}
}
