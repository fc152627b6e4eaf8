package app.vouchers.presentation

import androidx.navigation.NamedNavArgument
import nav.destination.FullScreenArgs

/** Destinations of the vouchers graph ("vouchers"). */
sealed class VouchersDestination(val route: String, val arguments: List<NamedNavArgument> = emptyList()) {
    object Main : VouchersDestination("vouchers/main", listOf(FullScreenArgs.fullScreenArg))
    object VoucherBottomSheet : VouchersDestination("vouchers/voucher")
    object FreeProductsBottomSheet : VouchersDestination(
        "vouchers/freeProducts/{detailedMode}",
        listOf(DetailedModeNavArgs.detailedModeArgument),
    )
}
