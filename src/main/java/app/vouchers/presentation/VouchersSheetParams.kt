/*
 * Destinations for the voucher bottom sheets; each one supplies a route taken from
 * VouchersDestination.
 */
package app.vouchers.presentation

import nav.destination.Destination

internal sealed class VouchersSheetParams : Destination() {
    object VoucherBottomSheet : VouchersSheetParams() {
        override val route: String
            get() = VouchersDestination.VoucherBottomSheet.route
    }

    data class FreeProductsBottomSheet(private val detailedMode: Boolean) : VouchersSheetParams() {
        /**
         * Built once per instance by replacing every "{detailedMode}" placeholder in the template,
         * so detailedMode = false puts "false" in its place.
         */
        override val route: String by lazy {
            VouchersDestination.FreeProductsBottomSheet.route.replace(
                oldValue = "{${DetailedModeNavArgs.detailedModeArgument.name}}",
                newValue = detailedMode.toString()
            )
        }
    }
}
