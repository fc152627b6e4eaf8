package wash

import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambdaInstance

// Singleton composable lambda instances for the wash navigation graph destinations.
internal object WashNavComposables {
    /**
     * Each integer is the key Compose uses to identify this lambda's group, so no two entries
     * share one. Property names, not lambda numbers, tell which screen each shows.
     */
    val productDescription: ComposableLambda =
        composableLambdaInstance(-2062045818, false, WashNavLambda1)
    val purchase: ComposableLambda =
        composableLambdaInstance(1192629639, false, WashNavLambda2)
    val purchaseConfirmation: ComposableLambda =
        composableLambdaInstance(152337800, false, WashNavLambda3)
    val purchaseHistoryProduct: ComposableLambda =
        composableLambdaInstance(-887954039, false, WashNavLambda4)
    val purchaseHistoryProducts: ComposableLambda =
        composableLambdaInstance(1613193435, false, WashNavLambda9)
    val purchaseFlowProductDetails: ComposableLambda =
        composableLambdaInstance(-1928245878, false, WashNavLambda5)
    val homeActiveWashes: ComposableLambda =
        composableLambdaInstance(1326429579, false, WashNavLambda6)
    val locationRationale: ComposableLambda =
        composableLambdaInstance(286137740, false, WashNavLambda7)
    val productOffers: ComposableLambda =
        composableLambdaInstance(-754154099, false, WashNavLambda8)

    /**
     * Bottom-sheet destinations take a ColumnScope lambda instead of AnimatedContentScope, so they
     * must be registered as sheets, not screens.
     */
    val fleetCardPaymentSheet: ComposableLambda =
        composableLambdaInstance(-465086269, false, WashNavLambda11)

    val washMigrationInfo: ComposableLambda =
        composableLambdaInstance(572901596, false, WashNavLambda10)

    /**
     * Same ColumnScope sheet shape as fleetCardPaymentSheet above.
     */
    val cancelFeedbackSheet: ComposableLambda =
        composableLambdaInstance(842805450, false, WashNavLambda12)
}
