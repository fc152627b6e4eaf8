/*
 * Shows a bottom sheet telling the user a BankID is required, with a mode-specific title, a close
 * button, a subtitle with clickable links and a BankID logo. Both click handlers share one
 * coroutine scope remembered here, and the resource provider and navigation use case come from
 * Koin unless the caller passes them in.
 */
package bankid

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.theme.AppTypography.LocalTypography
import app.usecase.NavigationUseCase
import navigation2.ResourceProvider
import org.koin.compose.koinInject
import se.q8.mobileapp.R
import se.q8.mobileapp.features.account.domain.model.bankid.BankIdMode
import ui.components.BottomSheetCloseButton
import ui.components.RoundedSheetShape
import ui.components.UrlText
import ui.components.roundedCornerSheet

/**
 * The Koin defaults let callers such as previews supply their own dependencies.
 */
@Composable
fun NoBankIdBottomSheet(
	mode: BankIdMode,
	resourceProvider: ResourceProvider = koinInject(),
	navigationUseCase: NavigationUseCase = koinInject(),
) {
	// This scope is tied to the composition, so coroutines launched in it are cancelled when the
	// sheet leaves the screen.
	val scope = rememberCoroutineScope()
	// The when has no else branch, so it must cover every BankIdMode value and a new mode needs
	// its own title here.
	val title = when (mode) {
		BankIdMode.LOG_IN -> stringResource(R.string.bank_id_required_log_in_title)
		BankIdMode.SIGN_UP -> stringResource(R.string.bank_id_required_sign_up_title)
	}

	Surface(
		modifier = Modifier.roundedCornerSheet(),
		shape = RoundedSheetShape,
	) {
		Column(
			modifier = Modifier
				.fillMaxWidth()
				.padding(start = 32.dp, top = 16.dp, end = 32.dp, bottom = 80.dp),
			horizontalAlignment = Alignment.CenterHorizontally,
		) {
			// The full-width box puts the close button at the top-right corner, while the column
			// centres the title, subtitle and logo.
			Box(
				modifier = Modifier.fillMaxWidth(),
				contentAlignment = Alignment.TopEnd,
			) {
				BottomSheetCloseButton(
					onClick = LaunchBankIdCallback(
						target = resourceProvider,
						scope = scope,
					),
					size = 32.dp,
					iconSize = 16.dp,
				)
			}
			Text(
				text = title,
				style = LocalTypography.current.h3,
			)
			// Link clicks in the subtitle go to the navigation-backed action, while the close
			// button uses the resource-provider callback.
			UrlText(
				R.string.bank_id_required_subtitle,
				Modifier.padding(top = 16.dp, bottom = 40.dp),
				style = LocalTypography.current.mediumParagraph,
				onUrlClick = BankIdLoginAction(
					controller = navigationUseCase,
					scope = scope,
				),
			)
			// With a null content description, accessibility services treat the logo as
			// decorative.
			Image(
				painter = painterResource(R.drawable.bankid_logo),
				contentDescription = null,
				modifier = Modifier.height(82.dp),
			)
		}
	}
}
