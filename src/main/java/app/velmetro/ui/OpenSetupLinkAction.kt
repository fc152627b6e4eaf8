/*
 * A no-argument callback that wraps the setup-link URL string resource in a dynamic UI text. It
 * pairs that text with the context as a local URL source, then launches it through the view
 * model's session store in the view-model scope with ExternalUrlSheetConfigurer.
 */
package app.velmetro.ui

import android.content.Context
import androidx.lifecycle.viewModelScope
import app.usecase.UrlSource
import velmetro.presentation.ExternalUrlSheetConfigurer
import velmetro.presentation.VelmetroViewModel
import se.q8.mobileapp.R
import time.UiText

class OpenSetupLinkAction(
    private val viewModel: VelmetroViewModel,
    private val context: Context,
) : () -> Unit {
    override fun invoke() {
        val uiText = UiText.Dynamic(
            R.string.fuel_setup_confirm_footer_suffix_link_url,
        )
        viewModel.sessionStore.launch(
            viewModel.viewModelScope,
            UrlSource.Local(uiText, context),
            ExternalUrlSheetConfigurer
        )
    }
}
