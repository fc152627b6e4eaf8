package settings.presentation

import nav.destination.Destination

/**
 * Represents a sheet navigation route associated with a specific Destination.
 * This sealed class is part of the navigation model, defining the route for specific sheet views.
 * Each route takes its value from the matching [SheetNames] entry.
 */
sealed class SheetRoute : Destination() {

    /**
     * Destination for the email update bottom sheet. Represents a specific route for updating
     * a user's email, using the [SheetNames.EmailUpdateBottomSheet].
     */
    object EmailUpdateRoute : SheetRoute() {
        /**
         * The route string is read from SheetNames once, when this object is first accessed, and
         * stays fixed afterwards.
         */
        override val route : String = SheetNames.EmailUpdateBottomSheet.route
    }

    /**
     * Destination for Personal Info screen.
     */
    object PersonalInfoRoute : SheetRoute() {
        override val route : String = SheetNames.PersonalInfo.route
    }

    /**
     * Destination for the phone number update bottom sheet. Represents a specific route for updating
     * a user's phone number, using the [SheetNames.PhoneNumberUpdateBottomSheet].
     */
    object PhoneNumberUpdateRoute : SheetRoute() {
        /**
         * Each route must differ from the others, because navigation picks the destination by
         * matching this string.
         */
        override val route : String = SheetNames.PhoneNumberUpdateBottomSheet.route
    }

    /**
     * Destination for the name update bottom sheet. Represents a specific route for updating
     * a user's name, using the [SheetNames.NameUpdateBottomSheet].
     */
    object NameUpdateRoute : SheetRoute() {
        override val route : String = SheetNames.NameUpdateBottomSheet.route
    }

    /**
     * Destination for the marketing consent screen, using the [SheetNames.MarketingConsent].
     */
    object MarketingConsentRoute : SheetRoute() {
        override val route : String = SheetNames.MarketingConsent.route
    }

    /**
     * Destination for the legal stuff screen. Represents a specific route for displaying
     * legal information, using the [SheetNames.LegalStuff].
     */
    object LegalStuffRoute : SheetRoute() {
        /**
         * The value lives in SheetNames, so renaming that entry changes this route too.
         */
        override val route : String = SheetNames.LegalStuff.route
    }
}
