/*
 * Seven data objects, each handing its route and any arguments to NavDestination2 through the
 * vararg spread.
 */
package settings.presentation

import androidx.navigation.NamedNavArgument
import nav.destination.FullScreenArgs
import navigation4.NavDestination2

/**
 * The route strings and arguments of the settings graph; the three edit sheets take the
 * full-screen argument.
 */
sealed class SheetNames(route: String, vararg arguments: NamedNavArgument) :
    NavDestination2(route, *arguments) {
    /**
     * These four settings screens pass no arguments, so their routes stay plain strings.
     */
    data object Main : SheetNames("settings-main")
    data object PersonalInfo : SheetNames("settings-personal-info")
    data object MarketingConsent : SheetNames("settings-marketing-consent")
    data object LegalStuff : SheetNames("settings-legal-stuff")
    /**
     * The route string is the sheet's identity, so it must match wherever the sheet is registered
     * and navigated to.
     */
    data object NameUpdateBottomSheet : SheetNames("settings-name-update-bottom-sheet", FullScreenArgs.fullScreenArg)
    data object EmailUpdateBottomSheet : SheetNames("settings-email-update-bottom-sheet", FullScreenArgs.fullScreenArg)
    data object PhoneNumberUpdateBottomSheet : SheetNames("settings-phone-number-update-bottom-sheet", FullScreenArgs.fullScreenArg)
}
