package navigation

abstract class AuthRoute : navigation4.Route() {
	
	object PhoneReAuthRoute : AuthRoute() {
		/**
		 * Shares the route string of RouteWithArgs.PhoneReAuthVerificationCode instead of defining
		 * its own.
		 */
		override val route: String = RouteWithArgs.PhoneReAuthVerificationCode.route
	}
}
