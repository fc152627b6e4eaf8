/*
 * Exposes the wash destinations' composable bodies as properties of one object, each pointing at a
 * top-level lambda from its own file, so every read returns that same lambda instance. Ten take an
 * AnimatedContentScope receiver, the signature for full-screen destination content, and two take a
 * ColumnScope receiver for content laid out in a column.
 */
package wash

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry

// Singleton composable lambda instances for the wash navigation graph destinations.
internal object WashNavComposables {
    val washNavLambda1: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = WashNavLambda1
    val washNavLambda2: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = WashNavLambda2
    val washNavLambda3: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = WashNavLambda3
    val washNavLambda4: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = WashNavLambda4
    val washNavLambda9: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = WashNavLambda9
    val washNavLambda5: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = WashNavLambda5
    val washNavLambda6: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = WashNavLambda6
    val washNavLambda7: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = WashNavLambda7
    val washNavLambda8: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = WashNavLambda8

    /**
     * This property and washNavLambda12 run inside a ColumnScope, so their content can use column
     * modifiers such as weight from the caller's layout.
     */
    val washNavLambda11: @Composable ColumnScope.(NavBackStackEntry) -> Unit = WashNavLambda11

    val washNavLambda10: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = WashNavLambda10

    val washNavLambda12: @Composable ColumnScope.(NavBackStackEntry) -> Unit = WashNavLambda12
}
