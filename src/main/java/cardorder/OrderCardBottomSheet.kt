/*
 * Shows a bottom sheet that lists cards a user can order, where each row shows a name, an optional
 * hint and an arrow, and tapping a row reports that card. OrderCardBottomSheet gets
 * OrderCardsViewModel from Koin and hands its orderCards list, closeBottomSheet and onCardSelected
 * to OrderCardBottomSheetContent. The content composable holds no state and only lays out data and
 * callbacks, so it can also be drawn with a fixed list such as previewCards.
 */
package cardorder

import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import ui.components.BottomSheetCloseButton
import ui.components.RoundedSheetShape
import ui.components.roundedCornerSheet
import app.model.card.CardToOrder
import org.koin.androidx.compose.koinViewModel
import se.q8.mobileapp.R
import app.theme.OmniAppTheme
import time.UiText
import time.displayValue

/**
 * Two sample cards: the second has a null hint, so both row layouts of CardToOrderItem appear.
 */
val previewCards = listOf(
    CardToOrder(
        name = UiText.Plain("Card Name 1"),
        hint = UiText.Plain("Card hint"),
        url = UiText.Plain("")
    ),
    CardToOrder(
        name = UiText.Plain("Card Name 2"),
        hint = null,
        url = UiText.Plain("")
    )
)

@Composable
fun CardToOrderItem(
    card: CardToOrder,
    onClick: () -> Unit
) {
    // Modifier order matters: clip comes after border and before clickable, so the ripple stays
    // inside the rounded shape, and padding comes after clickable, so the whole 84dp row is
    // tappable.
    Row(
        modifier = Modifier
            .height(84.dp)
            .fillMaxWidth()
            .border(
                width = 1.5.dp,
                color = OmniAppTheme.colors.base4,
                shape = RoundedCornerShape(16.dp)
            )
            .clip(RoundedCornerShape(16.dp))
            .clickable(onClick = onClick)
            .padding(horizontal = 24.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // weight(1f) gives the text column all leftover width, which pushes the arrow icon to the
        // far end.
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top
        ) {
            Text(
                text = card.name.displayValue(),
                style = OmniAppTheme.typography.largeParagraphBold
            )
            // With a null hint only the name line is drawn, and it stays at the top of the column.
            card.hint?.let {
                Text(
                    text = it.displayValue(),
                    style = OmniAppTheme.typography.smallParagraph
                )
            }
        }
        // A null contentDescription marks the arrow as decorative, so accessibility services skip
        // it.
        Icon(
            painter = painterResource(R.drawable.ic_arrow_right_badge),
            contentDescription = null,
            modifier = Modifier.size(16.dp),
            tint = OmniAppTheme.colors.text
        )
    }
}

@Composable
fun OrderCardBottomSheet(
    modifier: Modifier = Modifier,
) {
    val viewModel = koinViewModel<OrderCardsViewModel>()

    // Method references forward close and selection events straight to the view model.
    OrderCardBottomSheetContent(
        cards = viewModel.orderCards,
        modifier = modifier,
        onCloseClick = viewModel::closeBottomSheet,
        onCardSelected = viewModel::onCardSelected
    )
}

@Composable
fun OrderCardBottomSheetContent(
    cards: List<CardToOrder>,
    modifier: Modifier = Modifier,
    onCloseClick: () -> Unit,
    onCardSelected: (CardToOrder) -> Unit
) {
    Surface(
        modifier = modifier.roundedCornerSheet(),
        shape = RoundedSheetShape,
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .navigationBarsPadding()
                .padding(
                    horizontal = 32.dp,
                    vertical = 16.dp
                ),
            verticalArrangement = Arrangement.Top,
        ) {
            // The 16dp x offset moves the button into the 32dp side padding, closer to the sheet's
            // edge.
            BottomSheetCloseButton(
                onCloseClick,
                Modifier
                    .align(Alignment.End)
                    .offset(x = 16.dp),
                showBackground = false,
                iconColor = OmniAppTheme.colors.text,
            )

            Text(
                text = stringResource(R.string.order_card_title),
                modifier = Modifier.padding(bottom = 16.dp),
                style = OmniAppTheme.typography.h2
            )
            // When the rows need less height than the weighted space, spacedBy with
            // CenterVertically centers them with 16dp gaps.
            Column(
                verticalArrangement = Arrangement.spacedBy(16.dp, Alignment.CenterVertically),
                modifier = Modifier.weight(1f),
            ) {
                // Each lambda captures its own card, so onCardSelected gets the tapped item. An
                // empty list draws no rows.
                cards.forEach { card ->
                    CardToOrderItem(
                        card = card,
                        onClick = { onCardSelected.invoke(card) }
                    )
                }
            }
        }
    }
}
