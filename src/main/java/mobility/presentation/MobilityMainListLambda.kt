/*
 * A composable taking an add-on list that renders nothing and ignores it.
 */
package mobility.presentation

import androidx.compose.runtime.Composable
import app.rental.RentalAddOn2

val MobilityMainListLambda: @Composable (List<RentalAddOn2>) -> Unit = {}
