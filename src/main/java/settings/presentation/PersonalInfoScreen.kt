/*
 * Shows the signed-in user's name, email and phone number, and a delete-account button, in a
 * scrollable screen with a back action. PersonalInfoScreen reads the user from AccountViewModel
 * and passes plain strings and view-model method references to PersonalInfoScreenContent. Because
 * of that split, the content can be rendered with fixed values and no view model. Each field is
 * drawn by PersonalInfoItem.
 */
package settings.presentation

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import app.theme.OmniAppTheme.colors
import app.theme.OmniAppTheme.typography
import org.koin.androidx.compose.koinViewModel
import se.q8.mobileapp.R
import time.UiText
import ui.components.OmniOutlineIconButton
import ui.components.UiScreenBottomContentPadding
import ui.components.UiStatelessScreen
import androidx.compose.foundation.verticalScroll

/**
 * Uses an outlined icon button with the localized delete-account label.
 */
@Composable
fun DeleteAccountButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // requiredHeight fixes the button at 48dp even when the parent offers a smaller or larger
    // height.
    OmniOutlineIconButton(
        onClick = onClick,
        modifier = modifier.requiredHeight(48.dp)
    ) {
        Text(text = stringResource(id = R.string.edit_profile_button_delete_account))
    }
}

/**
 * Draws one field as a header row, the value underneath, and an optional divider at the bottom.
 */
@Composable
fun PersonalInfoItem(header: String, value: String, onEditClick: (() -> Unit)? = null, showDivider: Boolean) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top
    ) {
        Row(
            modifier = Modifier.padding(top = 24.dp),
            horizontalArrangement = Arrangement.Start
        ) {
            // weight(1f) makes the header take all width the Edit link leaves over, so the link
            // sits at the row's right end and a long header wraps instead of pushing it out.
            Text(
                modifier = Modifier
                    .weight(1f)
                    .padding(end = 8.dp),
                text = header,
                style = typography.subtitle,
            )
            // The underlined Edit link appears only when a callback is supplied; passing null
            // leaves a header with no action.
            onEditClick?.let {
                Text(
                    text = stringResource(R.string.edit_profile_button_edit),
                    modifier = Modifier.clickable { onEditClick() },
                    style = typography.subtitle,
                    textDecoration = TextDecoration.Underline
                )
            }
        }
        Text(
            text = value,
            modifier = Modifier.padding(top = 8.dp, bottom = 24.dp),
            style = typography.body
        )
        if (showDivider) Divider(color = colors.divider)
    }
}

/**
 * Falls back to a view model from Koin when the caller does not pass one.
 */
@Composable
fun PersonalInfoScreen(
    modifier: Modifier = Modifier,
    viewModel: AccountViewModel = koinViewModel()
) {
    // When the user is null, every field shows an empty string instead of failing.
    PersonalInfoScreenContent(
        viewModel.userState.value?.getFullName().orEmpty(),
        viewModel.userState.value?.email.orEmpty(),
        viewModel.userState.value?.phone.orEmpty(),
        viewModel::onDeleteAccountClick,
        viewModel::onBackClick,
        viewModel::onNameEditClick,
        viewModel::onEmailEditClick,
        viewModel::onTelephoneEditClick,
        modifier
    )
}

@Composable
fun PersonalInfoScreenContent(
    name: String,
    email: String,
    telephone: String,
    onDeleteAccountClick: () -> Unit,
    onBackClick: () -> Unit,
    onNameEditClick: () -> Unit,
    onEmailEditClick: () -> Unit,
    onTelephoneEditClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // rememberScrollState keeps the scroll position across recompositions of this content.
    val scrollState = rememberScrollState()
    UiStatelessScreen(
        modifier = modifier,
        title = UiText.Dynamic(R.string.edit_profile_title),
        onBackClick = onBackClick
    ) {
        Column(modifier = Modifier.fillMaxSize().verticalScroll(scrollState)) {
            // The name row gets an Edit link, like email and phone.
            PersonalInfoItem(stringResource(R.string.edit_profile_field_name), name, onNameEditClick, true)
            PersonalInfoItem(
                stringResource(R.string.edit_profile_field_email),
                email,
                onEmailEditClick,
                true
            )
            // The phone row is last, so it passes false and draws no divider above the delete
            // button.
            PersonalInfoItem(
                stringResource(R.string.edit_profile_field_phone_number),
                telephone,
                onTelephoneEditClick,
                false
            )
            Spacer(modifier = Modifier.weight(1f))
            DeleteAccountButton(
                modifier = Modifier.padding(bottom = 64.dp),
                onClick = onDeleteAccountClick
            )
            // Adds the shared bottom padding after the button so the end of the scrolled content
            // is not flush with the screen edge.
            UiScreenBottomContentPadding()
        }
    }
}
