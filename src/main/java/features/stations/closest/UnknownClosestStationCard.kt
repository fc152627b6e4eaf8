/*
 * Shows the closest-station card for when no location is known. A small map is centered on a fixed
 * coordinate read from resources and uses the default brand's pin as its marker. Below the map sit
 * a caption, a title and an action icon. The card and the map share one interaction source and one
 * click callback, so tapping either runs onClick with the same press indication. The pin bitmap is
 * drawn before the map is composed and is then handed to it as the marker icon.
 */
package features.stations.closest

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.appcompat.content.res.AppCompatResources
import androidx.compose.foundation.LocalIndication
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.core.content.res.ResourcesCompat
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.compose.CameraPositionState
import com.google.maps.android.compose.GoogleMap
import app.stations.map.densityToPixels
import app.stations.map.createUiSettings
import app.navigation2.dropOmniCardShadow
import app.theme.CompositionLocals.LocalColors
import app.theme.OmniAppTheme.colors
import app.theme.OmniAppTheme.typography
import se.q8.mobileapp.R
import ui.components.circularActionIcon

@JvmField
val brandLazy = lazy(DefaultBrandSupplier)

/**
 * onClick runs from both the card's clickable modifier and MapClickHandler on map taps. The
 * caller's modifier comes first, before the card's own shadow, clip, background and click
 * modifiers.
 */
@Composable
fun UnknownClosestStationCard(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val context = LocalContext.current
    val density = LocalDensity.current
    // getDrawable may return null, which is why the drawing below uses safe calls. In that case
    // the bitmap stays fully transparent.
    val brandDrawable = AppCompatResources.getDrawable(LocalContext.current, brandLazy.value.overlayPinResource)

    // The brand pin is rendered into a bitmap so it can be used as the map marker icon.
    val bmp = Bitmap.createBitmap(
        densityToPixels(72.dp, density),
        densityToPixels(79.dp, density),
        Bitmap.Config.ARGB_8888,
    )
    val canvas = Canvas(bmp)
    // Bounds must be set before draw, because a drawable's default bounds are empty. Filling the
    // whole canvas stretches the pin to the 72 by 79 dp bitmap.
    brandDrawable?.setBounds(0, 0, canvas.width, canvas.height)
    brandDrawable?.draw(canvas)

    // Remembered so the same source persists across recompositions and is shared with
    // MapClickHandler, whose simulated presses then show on this card's indication.
    val interactionSource = remember { MutableInteractionSource() }
    val indication = LocalIndication.current
    // Scope tied to this composition. MapClickHandler launches in it because emit suspends.
    val scope = rememberCoroutineScope()
    val resources = context.resources
    // The coordinates are stored as float dimension resources and widened to Double for LatLng.
    val location = LatLng(
        ResourcesCompat.getFloat(resources, R.dimen.unknown_station_latitude).toDouble(),
        ResourcesCompat.getFloat(resources, R.dimen.unknown_station_longitude).toDouble(),
    )

    // One shape both clips the content and bounds the background, so the base1 color and the
    // ripple stay inside the rounded outline.
    val outlineShape = MaterialTheme.shapes.medium
    val palette = LocalColors.current
    Surface(
        modifier = modifier
            .dropOmniCardShadow()
            .clip(outlineShape)
            .background(
                color = palette.base1,
                shape = outlineShape,
            )
            .clickable(
                interactionSource = interactionSource,
                indication = indication,
                onClick = onClick
            ),
    ) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
        ) {
            val uiSettings = createUiSettings()
            // Remembered so the camera keeps its state across recompositions. Zoom 14, with zero
            // tilt and bearing, gives a top-down view centered on location.
            val cameraPositionState = remember {
                CameraPositionState().apply {
                    position = CameraPosition(location, 14f, 0f, 0f)
                }
            }
            // The map fills the width inside a 4 dp inset at the sides and top. Only its top
            // corners are rounded, and its height is fixed at 164 dp.
            GoogleMap(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 4.dp)
                    .padding(top = 4.dp)
                    .clip(RoundedCornerShape(topStart = 12.dp, topEnd = 12.dp))
                    .height(164.dp),
                cameraPositionState = cameraPositionState,
                uiSettings = uiSettings,
                onMapClick = MapClickHandler(scope, interactionSource, onClick),
            ) {
                // Draws the brand pin at the same fixed location the camera centers on.
                StationMapContent(location, bmp)
            }
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(16.dp),
                verticalArrangement = Arrangement.Top,
            ) {
                // The caption sits above the title row.
                Text(
                    text = stringResource(R.string.home_closest_station_no_location_caption),
                    style = typography.smallParagraph,
                )
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Text(
                        text = stringResource(R.string.home_closest_station_no_location_title),
                        style = typography.largeParagraphBold,
                    )
                    // The weighted spacer takes the remaining row width, which pushes the action
                    // icon to the right edge.
                    Spacer(
                        modifier = Modifier.weight(1f),
                    )
                    circularActionIcon(
                        tint = colors.primary1,
                    )
                }
            }
        }
    }
}
