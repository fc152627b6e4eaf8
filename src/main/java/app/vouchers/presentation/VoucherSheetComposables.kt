/*
 * Holds ready-made composable lambdas for the voucher sheet: row content for a close-button label
 * and a small badge icon, plus two complete sheets built from VoucherData sample vouchers whose
 * click callbacks do nothing.
 */
package app.vouchers.presentation

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.theme.CompositionLocals
import se.q8.mobileapp.R
import vouchers.VoucherData

object VoucherSheetComposables {
    val closeButtonLambda: @Composable RowScope.() -> Unit = {
        Text(text = stringResource(R.string.vouchers_qr_code_button_close))
    }
    /**
     * Drawn at a fixed 12 dp and tinted with the theme's base1 colour; the null contentDescription
     * marks it as decorative for accessibility.
     */
    val badgeIconLambda: @Composable RowScope.() -> Unit = {
        Icon(
            painter = painterResource(id = R.drawable.ic_arrow_right_badge),
            contentDescription = null,
            modifier = Modifier
                .size(12.dp),
            tint = CompositionLocals.LocalColors.current.base1,
        )
    }
    /**
     * first() throws if VoucherData.vouchers is empty.
     */
    val footerLambda: @Composable () -> Unit =
        {
            VoucherBottomSheetContent(
                voucher = VoucherData.vouchers.first(),
                onCloseClick = {},
                onSeeProductsClick = {}
            )
        }
    /**
     * Index 1 needs at least two vouchers; otherwise an IndexOutOfBoundsException is thrown.
     */
    val previewLambda: @Composable () -> Unit =
        {
            VoucherBottomSheetContent(
                voucher = VoucherData.vouchers[1],
                onCloseClick = {},
                onSeeProductsClick = {}
            )
        }
}
