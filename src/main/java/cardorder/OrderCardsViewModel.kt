/*
 * Backs the card-ordering sheet. On construction it builds a fixed list of three cards from string
 * resources. Selecting a card asks the navigation use case to open that card's URL, and
 * CardsBuilder supplies the error logging and the success step. Both closing the sheet and a
 * successful open call loader with Up in viewModelScope.
 */
package cardorder

import android.content.res.Resources
import androidx.lifecycle.ViewModel
import app.events.dispatch.EventListener
import app.model.card.CardToOrder
import app.usecase.NavigationUseCase
import app.usecase.UrlSource
import androidx.lifecycle.viewModelScope
import nav.destination.Up
import time.toDisplayString
import navigation2.ResourceProvider
import se.q8.mobileapp.R
import time.UiText

internal class OrderCardsViewModel(
    val resources: Resources,
    val events: EventListener,
    val loader: ResourceProvider,
    val scope: NavigationUseCase
): ViewModel() {

    /**
     * Set once in init and never changed afterwards; the cards stay in resource order 1, 2, 3.
     */
    val orderCards: List<CardToOrder>

    init {
        // Each card's subtitle text is built but not passed on; the cards get no subtitle.
        orderCards = buildList<CardToOrder> {
            add(
                CardToOrder(
                    name = UiText.Dynamic(resId = R.string.order_card_button_card_1_title
                    ),
                    hint = UiText.Dynamic(resId = R.string.order_card_button_card_1_subtitle
                    ).let { null },
                    url = UiText.Dynamic(resId = R.string.order_card_button_card_1_link_url
                    )
                )
            )
            add(
                CardToOrder(
                    name = UiText.Dynamic(resId = R.string.order_card_button_card_2_title
                    ),
                    hint = UiText.Dynamic(resId = R.string.order_card_button_card_2_subtitle
                    ).let { null },
                    url = UiText.Dynamic(resId = R.string.order_card_button_card_2_link_url
                    )
                )
            )
            add(
                CardToOrder(
                    name = UiText.Dynamic(resId = R.string.order_card_button_card_3_title
                    ),
                    hint = UiText.Dynamic(resId = R.string.order_card_button_card_3_subtitle
                    ).let { null },
                    url = UiText.Dynamic(resId = R.string.order_card_button_card_3_link_url
                    )
                )
            )

        }

    }

    /**
     * Goes through the same loader-with-Up path that LaunchOnClick takes after a successful open,
     * so a manual close and a completed order leave the sheet the same way.
     */
    fun closeBottomSheet() = loader(viewModelScope, Up)

    /** Opens the card's order page; on success the sheet closes and the choice is reported. */
    fun onCardSelected(card: CardToOrder) {
        // The URL is used in two forms. The UiText inside UrlSource.Global is what the use case
        // opens. The String resolved here with resources goes to CardsBuilder for the error log
        // and the entered event.
        scope.launch(viewModelScope, UrlSource.Global(card.url), CardsBuilder(card.url.toDisplayString(resources), this))
    }
}
