/*
 * Builds the app's navigation graph. Under the caller's NavGraphBuilder it adds one nested graph
 * per feature area, one bare Discover destination, and the graph that mobilityNavGraph supplies.
 * Each nested graph is a fresh NavGraphBuilder that borrows the caller's navigator provider. It is
 * filled through apply with composable full screens and accompanist bottomSheet destinations, then
 * built and attached by builder.destination. Routes and argument lists come from per-feature route
 * objects, and content comes from per-feature factories or prebuilt lambdas, most of which receive
 * one of the two shared padding states. Nothing here navigates; it only declares what a
 * NavController can reach.
 */
package app.navigation2

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.MutableState
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import androidx.navigation.navDeepLink
import app.defaults.HomeDeepLink
import app.defaults.HomeNavGraphContent
import app.defaults.HomeDestination
import app.history.ui.HistoryDeepLinkBuilder
import app.history.ui.HistoryDestination
import app.history.ui.HistoryMainContent
import app.history.ui.PurchaseDetailSheetContent
import app.migration.bankid.MigrationViaBankIdScreens
import app.migration.bankid.MigrationDataLossWarningSheetContent
import app.migration.bankid.MigrationDeepLinkConfigurer
import app.migration.bankid.MigrationFullScreenRouteContent
import app.migration.bankid.MigrationRoute
import app.migration.bankid.MigrationViaBankIdRouteContent
import app.migration.bankid.MigrationViaBankIdSheetContent
import app.migration.warning.DataLossWarningDestination
import app.mobility.nav.mobilityNavGraph
import app.onboarding.OnboardingComposables
import app.onboarding.OnboardingRoute
import app.onboarding.OnboardingRouteNames
import app.onboarding.SecondBottomSheetContent
import app.payments.presentation.PaymentsDeepLinkBuilder
import app.payments.presentation.PaymentsNavGraphComposables
import app.payments.presentation.Routes
import app.vouchers.presentation.vouchersBottomSheetContent
import app.vouchers.presentation.vouchersDeepLinkBuilder
import app.vouchers.presentation.VouchersDestination
import app.vouchers.presentation.vouchersScreenContent
import account.presentation.AccountBottomSheetContent
import account.presentation.AccountBottomSheetPaddedContent
import account.presentation.AccountDetailsContent
import account.presentation.AccountMainContent
import account.presentation.AccountDestination
import account.presentation.AccountRoute
import account.presentation.MyAccountDeepLinkBuilder
import bankid.AuthHostComposable
import bankid.BankIdAuthSheetComposable
import bankid.BankIdSheetRoute
import bankid.BottomSheetPaddedComposable
import com.google.accompanist.navigation.material.ExperimentalMaterialNavigationApi
import com.google.accompanist.navigation.material.bottomSheet
import velmetro.presentation.DeepLinkFuel
import velmetro.presentation.FuelWithAppDeepLink
import velmetro.presentation.VelmetroBottomSheetContent
import velmetro.presentation.VelmetroDestination
import velmetro.presentation.VelmetroHistoryRoute
import velmetro.presentation.VelmetroInfoSheetContent
import velmetro.presentation.VelmetroNavContent
import velmetro.presentation.VelmetroNavContent2
import velmetro.presentation.VelmetroOnboardingRoute
import velmetro.presentation.VelmetroReceiptRoute
import velmetro.presentation.VelmetroScreen
import velmetro.presentation.VelmetroSessionRoute
import velmetro.presentation.VelmetroSheetContent
import velmetro.presentation.VelmetroStationsRoute
import velmetro.presentation.VelmetroSummaryRoute
import velmetro.presentation.NavGraphComposables
import timber.log.Timber
import support.SupportComposables
import support.SupportDeepLink
import support.SupportDestination
import nav.destination.Route
import nav.destination.Tab
import navigation4.AuthRoute
import navigation4.NavDestination2
import rating2.RatingDeepLink
import rating2.RatingDestination
import rating2.RatingNavGraphLambdas
import settings.presentation.bottomSheetContent
import settings.presentation.ComposableSingletons
import settings.presentation.DeepLinkSettingsLambda
import settings.presentation.EmailEditBottomSheet
import settings.presentation.NameEditBottomSheet
import settings.presentation.SheetNames
import splash.NavDeepLinkSplash
import splash.SplashRoutePaths
import splash.splashNavLambda
import stations.screen.BottomSheetSingletons
import stations.screen.StationDetailsDeepLinkBuilder
import stations.screen.StationDetailsSheet
import stations.screen.StationsDeepLinkBuilder
import stations.screen.StationsDestination
import stations.screen.StationsScreenContent
import wash.BottomSheetHeightContent
import wash.BottomSheetPaddingContent
import wash.WashBottomSheetContent
import wash.WashBottomSheetContent2
import wash.WashDeepLinkBuilder
import wash.WashDestination
import wash.WashFullScreenContent
import wash.WashMigrationDeepLinkBuilder
import wash.WashNavComposables
import wash.WashPriceSheetContent
import wash.WashScreenContent
import wash.WashSheetDestination
import wash.GenericModeSheetContent
import wash.MigrationModeSheetContent

/**
 * Builds the app's whole navigation graph. Implementing Function1<NavGraphBuilder, Unit> lets an
 * instance be passed wherever a NavGraphBuilder.() -> Unit block is expected, because Kotlin
 * treats a function with a receiver and a function taking that receiver as its first parameter as
 * the same type. Both padding values are handed on as MutableState rather than as plain values.
 * Screens therefore read the current padding when they compose, and a change reaches them without
 * rebuilding the graph. Home, the Stations and Account main screens, and the velmetro and wash
 * entry and re-entry screens take paddingValues. Every other padded destination takes
 * windowPadding. deepLinkScheme is used only by the two deep links that are built from it.
 */
@OptIn(ExperimentalMaterialNavigationApi::class)
class OmniNavGraph(
    val paddingValues: MutableState<PaddingValues>,
    val windowPadding: MutableState<PaddingValues>,
    val deepLinkScheme: String,
) : Function1<NavGraphBuilder, Unit> {

    /**
     * Runs each time the host builds this graph and attaches the nested graphs in a fixed order,
     * each fully configured before the next one starts. Every bottomSheet call looks up
     * accompanist's BottomSheetNavigator in builder.provider, so the provider must already hold
     * one; otherwise the first sheet registration throws. Each nested builder is created with
     * builder.provider, so its composable and bottomSheet destinations use the same navigators as
     * the rest of the graph. Adding a child with the same route as its own graph makes NavGraph
     * throw.
     */
    override fun invoke(builder: NavGraphBuilder) {
        // Splash navigation
        builder.destination(
            NavGraphBuilder(
                provider = builder.provider,
                route = Route.Splash.route,
                startDestination = SplashRoutePaths.SPLASH.route,
            ).apply {
                // The splash graph has one destination, which is also its start. The graph's
                // startDestination and this composable's route are both read from
                // SplashRoutePaths.SPLASH. They therefore agree, and navigating to
                // Route.Splash.route always lands here.
                composable(
                    route = SplashRoutePaths.SPLASH.route,
                    arguments = SplashRoutePaths.SPLASH.arguments,
                    deepLinks = listOf(navDeepLink(NavDeepLinkSplash)),
                    content = splashNavLambda,
                )
            },
        )

        // Home navigation
        builder.destination(
            NavGraphBuilder(
                provider = builder.provider,
                route = Tab.HomeTab.route,
                startDestination = HomeDestination.Home.route,
            ).apply {
                // HomeNavGraphContent(paddingValues) is evaluated once, when the graph is built,
                // and the lambda it returns is stored as this destination's content. That same
                // lambda runs on every visit to Home. A URI matching HomeDeepLink also opens this
                // destination.
                composable(
                    route = HomeDestination.Home.route,
                    deepLinks = listOf(navDeepLink(HomeDeepLink)),
                    content = HomeNavGraphContent(paddingValues),
                )
            },
        )

        // Stations navigation
        builder.destination(
            NavGraphBuilder(
                provider = builder.provider,
                route = Tab.Stations.route,
                startDestination = StationsDestination.Main.route,
            ).apply {
                // Of the Stations destinations, only the main screen takes paddingValues. The
                // details and filters sheets take windowPadding, and the closest-station sheet
                // takes neither.
                composable(
                    route = StationsDestination.Main.route,
                    deepLinks = listOf(navDeepLink(StationsDeepLinkBuilder)),
                    content = StationsScreenContent(paddingValues = paddingValues),
                )

                // The details sheet can be opened by in-app navigation or by a URI matching
                // StationDetailsDeepLinkBuilder. In both cases the route's placeholders are parsed
                // into StationsDestination.Details.arguments. A link therefore has to carry every
                // argument that list declares without a default, or it does not match this
                // destination.
                bottomSheet(
                    route = StationsDestination.Details.route,
                    arguments = StationsDestination.Details.arguments,
                    deepLinks = listOf(navDeepLink(StationDetailsDeepLinkBuilder)),
                    content = StationDetailsSheet(paddingValues = windowPadding),
                )

                // ClosestStationDetails declares no arguments and gets no padding state. Its
                // content is a single prebuilt lambda held by BottomSheetSingletons and reused on
                // every visit.
                bottomSheet(
                    route = StationsDestination.ClosestStationDetails.route,
                    content = BottomSheetSingletons.BottomSheetLambda,
                )

                // The package prefix selects the stations BottomSheetContent. The onboarding, wash
                // and vouchers packages each have a callable of the same name, and those are also
                // called by their full names further down.
                bottomSheet(
                    route = StationsDestination.Filters.route,
                    content = stations.screen.BottomSheetContent(paddingValues = windowPadding),
                )
            },
        )
        // Discover Screen
        builder.composable(
            route = Tab.Discover.route,
            content = DiscoverPlaceholder.placeholderLambda,
        )

        // Account navigation
        builder.destination(
            NavGraphBuilder(
                provider = builder.provider,
                route = Tab.Profile.route,
                startDestination = AccountDestination.MainDestination.route,
            ).apply {
                // The factory call sits inside a new lambda. AccountMainContent(...) is therefore
                // evaluated on every composition of this destination, and its result is then
                // invoked with the content lambda's receiver (this) and the NavBackStackEntry
                // (it). Destinations that pass a factory result directly, such as Home, evaluate
                // their factory only once, at graph build time.
                composable(
                    AccountRoute.Main.route,
                    deepLinks = listOf(navDeepLink(MyAccountDeepLinkBuilder)),
                    content = { AccountMainContent(paddingValues = paddingValues)(this, it) },
                )

                // Membership Destination
                composable(
                    route = AccountRoute.Membership.route,
                    arguments = AccountRoute.Membership.arguments,
                    content = { AccountDetailsContent(paddingValues = windowPadding)(this, it) },
                )

                // In accompanist's bottomSheet the content receiver is a ColumnScope. The wrapper
                // forwards that scope together with the back stack entry, so the sheet lays out
                // inside the sheet's column and reads DeleteAccountBottomSheet's arguments from
                // the entry.
                bottomSheet(
                    route = AccountRoute.DeleteAccountBottomSheet.route,
                    arguments = AccountRoute.DeleteAccountBottomSheet.arguments,
                    content = { AccountBottomSheetContent(paddingValues = windowPadding)(this, it) },
                )

                // MemberIdBottomSheet uses the padded variant of the account sheet factory. Like
                // the delete-account sheet, it declares its own argument list from AccountRoute
                // and rebuilds its content on each composition.
                bottomSheet(
                    route = AccountRoute.MemberIdBottomSheet.route,
                    arguments = AccountRoute.MemberIdBottomSheet.arguments,
                    content = { AccountBottomSheetPaddedContent(paddingValues = windowPadding)(this, it) },
                )

                // The message is logged while the graph is being built, once per call to invoke.
                // It is not logged when a user opens a BankID screen.
                Timber.i("Setting up BankID auth nav graph.")
                // Sign-up takes its route from AuthRoute but its argument list from
                // NavDestination2.SignUpDestination. The placeholder names in the route must match
                // the argument names, or Navigation cannot fill them. These routes are declared
                // inside the Profile graph, so opening one places that graph's entry beneath it on
                // the back stack.
                composable(
                    route = AuthRoute.SignUpRoute.route,
                    arguments = NavDestination2.SignUpDestination.arguments,
                    content = { AuthHostComposable(windowPadding)(this, it) },
                )
                // Log-in is registered with composable, so it opens as a full-screen back stack
                // entry that replaces the visible screen, rather than as a sheet over it. Its
                // arguments come from NavDestination2.LogInDestination, not from AuthRoute.
                composable(
                    route = AuthRoute.LogInRoute.route,
                    arguments = NavDestination2.LogInDestination.arguments,
                    content = { BankIdAuthSheetComposable(windowPadding)(this, it) },
                )
                // The package prefix is needed because the unqualified ComposableSingletons
                // imported above is the one from settings.presentation. This sheet and the sign-up
                // one below use prebuilt lambdas with no padding state. Of the three BankID
                // sheets, only the QR code sheet gets windowPadding.
                bottomSheet(
                    route = BankIdSheetRoute.NoBankIdLogInSheet.route,
                    arguments = BankIdSheetRoute.NoBankIdLogInSheet.arguments,
                    content = bankid.ComposableSingletons.externalBankIdQrLambda,
                )
                bottomSheet(
                    route = BankIdSheetRoute.NoBankIdSignUpSheet.route,
                    arguments = BankIdSheetRoute.NoBankIdSignUpSheet.arguments,
                    content = bankid.ComposableSingletons.noBankIdSignUpLambda,
                )
                // The route comes from BankIdSheetRoute. The migration graph registers a sheet
                // with the same object name from MigrationViaBankIdScreens. The two remain
                // separate destinations only as long as their route strings differ.
                bottomSheet(
                    route = BankIdSheetRoute.ExternalBankIdQrCodeBottomSheet.route,
                    arguments = BankIdSheetRoute.ExternalBankIdQrCodeBottomSheet.arguments,
                    content = { BottomSheetPaddedComposable(windowPadding)(this, it) },
                )
            },
        )

        // Onboarding routes are taken from OnboardingRoute, while their arguments come from
        // OnboardingRouteNames. The two must name the same placeholders.
        builder.destination(
            NavGraphBuilder(
                provider = builder.provider,
                route = Route.Onboarding.route,
                startDestination = OnboardingRoute.MainRoute.route,
            ).apply {
                // Onboarding's start destination uses a prebuilt lambda and receives neither
                // padding state, unlike the two onboarding sheets that follow.
                composable(
                    route = OnboardingRoute.MainRoute.route,
                    arguments = OnboardingRouteNames.Main.arguments,
                    content = OnboardingComposables.navGraphComposable,
                )
                // The factory call with windowPadding runs once here, and only the lambda exposed
                // by its content property is registered. Every visit to this sheet reuses that one
                // lambda, which keeps the same windowPadding state object.
                bottomSheet(
                    route = OnboardingRoute.AddPhoneNumberRoute.route,
                    arguments = OnboardingRouteNames.AddPhoneNumber.arguments,
                    content = app.onboarding.BottomSheetContent(windowPadding).content,
                )
                bottomSheet(
                    route = OnboardingRoute.AboutMembershipRoute.route,
                    arguments = OnboardingRouteNames.AboutMembership.arguments,
                    content = SecondBottomSheetContent(windowPadding).content,
                )
            },
        )

        // Velmetro has several full screens and sheets. Outside links enter only at
        // EntryPointRoute.
        builder.destination(
            NavGraphBuilder(
                provider = builder.provider,
                route = Route.Velmetro.route,
                startDestination = VelmetroDestination.EntryPointRoute.route,
            ).apply {
                // The entry point accepts two deep link patterns: FuelWithAppDeepLink as given,
                // and one that DeepLinkFuel builds from deepLinkScheme. The scheme passed at
                // construction therefore decides which URIs match the second pattern. A URI that
                // fits either pattern opens this screen, and its placeholders fill
                // VelmetroScreen.EntryPoint.arguments.
                composable(
                    route = VelmetroDestination.EntryPointRoute.route,
                    arguments = VelmetroScreen.EntryPoint.arguments,
                    deepLinks = listOf(
                        navDeepLink(FuelWithAppDeepLink),
                        navDeepLink(DeepLinkFuel(scheme = deepLinkScheme)),
                    ),
                    content = VelmetroSessionRoute(paddingValues),
                )
                // Re-entry has no deep link of its own, so links into velmetro always start at
                // EntryPointRoute instead.
                composable(
                    route = VelmetroDestination.ReEntryPointRoute.route,
                    arguments = VelmetroScreen.ReEntryPoint.arguments,
                    content = VelmetroReceiptRoute(paddingValues)
                )
                // Velmetro onboarding has no deep link. It is reached only by navigating to its
                // route from inside the app, with the arguments that VelmetroScreen.Onboarding
                // declares.
                composable(
                    route = VelmetroDestination.OnboardingRoute.route,
                    arguments = VelmetroScreen.Onboarding.arguments,
                    content = VelmetroOnboardingRoute(windowPadding)
                )
                // Each full screen below declares its own argument list from VelmetroScreen. A
                // navigation call to one of these routes has to supply what that list requires.
                composable(
                    route = VelmetroDestination.LocationPermissionRoute.route,
                    arguments = VelmetroScreen.LocationPermission.arguments,
                    content = VelmetroSummaryRoute(windowPadding)
                )
                composable(
                    route = VelmetroDestination.StationSearchRoute.route,
                    arguments = VelmetroScreen.StationSearch.arguments,
                    content = VelmetroStationsRoute(windowPadding)
                )
                // Route and argument list come from parallel objects: VelmetroOptionsRoute in
                // VelmetroDestination and VelmetroOptionsScreen in VelmetroScreen. The placeholder
                // names in the route string must match the argument names in that list.
                composable(
                    route = VelmetroDestination.VelmetroOptionsRoute.route,
                    arguments = VelmetroScreen.VelmetroOptionsScreen.arguments,
                    content = VelmetroHistoryRoute(windowPadding)
                )
                composable(
                    route = VelmetroDestination.VelmetroInProgressRoute.route,
                    arguments = VelmetroScreen.VelmetroInProgressScreen.arguments,
                    content = VelmetroNavContent2(windowPadding)
                )
                // Each velmetro composable becomes its own back stack entry. Going back from the
                // finished screen returns to whichever velmetro screen navigated to it, unless the
                // caller popped entries while navigating.
                composable(
                    route = VelmetroDestination.VelmetroFinishedRoute.route,
                    arguments = VelmetroScreen.VelmetroFinishedScreen.arguments,
                    content = VelmetroNavContent(windowPadding)
                )
                // The velmetro sheets from here on open over the current velmetro screen within
                // the same graph.
                bottomSheet(
                    route = VelmetroDestination.ChangePaymentRoute.route,
                    arguments = VelmetroScreen.ChangePaymentBottomSheet.arguments,
                    content = VelmetroBottomSheetContent(windowPadding)
                )
                // FleetCardPaymentRoute and ChangePumpRoute use prebuilt lambdas from
                // NavGraphComposables and get no padding state. The other three velmetro sheets
                // get windowPadding through factories evaluated once, when the graph is built.
                bottomSheet(
                    route = VelmetroDestination.FleetCardPaymentRoute.route,
                    arguments = VelmetroScreen.FleetCardPaymentBottomSheet.arguments,
                    content = NavGraphComposables.sheetLambda1
                )
                bottomSheet(
                    route = VelmetroDestination.ChangePumpRoute.route,
                    arguments = VelmetroScreen.ChangePumpBottomSheet.arguments,
                    content = NavGraphComposables.sheetLambda2
                )
                // This velmetro log-in is a sheet, while the Account graph registers its log-in as
                // a full screen. They are separate destinations with separate routes and argument
                // lists.
                bottomSheet(
                    route = VelmetroDestination.LogInRoute.route,
                    arguments = VelmetroScreen.LogInBottomSheet.arguments,
                    content = VelmetroSheetContent(windowPadding)
                )
                // A sheet opened over a velmetro screen sits above that screen's back stack entry.
                // Dismissing the sheet pops only the sheet's entry, and the screen beneath stays
                // as it was.
                bottomSheet(
                    route = VelmetroDestination.ReceiptRoute.route,
                    arguments = VelmetroScreen.ReceiptBottomSheet.arguments,
                    content = VelmetroInfoSheetContent(windowPadding)
                )
            },
        )

        // The settings graph combines four full screens with three update sheets. SheetNames.Main
        // is both its start destination and its only deep link target, so the other settings
        // screens are reachable only by in-app navigation.
        builder.destination(
            NavGraphBuilder(
                provider = builder.provider,
                route = Route.Settings2.route,
                startDestination = SheetNames.Main.route,
            ).apply {
                // The four settings screens use prebuilt lambdas from
                // settings.presentation.ComposableSingletons. None of them receives a padding
                // state, unlike the three sheets below.
                composable(
                    route = SheetNames.Main.route,
                    arguments = SheetNames.Main.arguments,
                    deepLinks = listOf(navDeepLink(DeepLinkSettingsLambda)),
                    content = ComposableSingletons.settingsLambda1,
                )
                composable(
                    route = SheetNames.PersonalInfo.route,
                    arguments = SheetNames.PersonalInfo.arguments,
                    content = ComposableSingletons.settingsLambda2,
                )
                composable(
                    route = SheetNames.MarketingConsent.route,
                    arguments = SheetNames.MarketingConsent.arguments,
                    content = ComposableSingletons.settingsLambda3,
                )
                composable(
                    route = SheetNames.LegalStuff.route,
                    arguments = SheetNames.LegalStuff.arguments,
                    content = ComposableSingletons.settingsLambda4,
                )
                // The three update sheets each take windowPadding and their own argument list.
                // The wrappers' names are crossed with their sheets: NameEditBottomSheet holds the e-mail
                // sheet and EmailEditBottomSheet the phone sheet, so each route takes the one with its sheet.
                bottomSheet(
                    route = SheetNames.NameUpdateBottomSheet.route,
                    arguments = SheetNames.NameUpdateBottomSheet.arguments,
                    content = bottomSheetContent(windowPadding),
                )
                // This lambda passes the back stack entry on explicitly as navBackStackEntry. The
                // sheet therefore gets the entry that holds EmailUpdateBottomSheet's route
                // arguments, although the ColumnScope receiver is not forwarded.
                bottomSheet(
                    route = SheetNames.EmailUpdateBottomSheet.route,
                    arguments = SheetNames.EmailUpdateBottomSheet.arguments,
                    content = { NameEditBottomSheet(paddingValues = windowPadding, navBackStackEntry = it) },
                )
                // This lambda drops both the ColumnScope receiver and the back stack entry, and
                // passes only windowPadding. Through this call the sheet cannot see the
                // PhoneNumberUpdateBottomSheet arguments.
                bottomSheet(
                    route = SheetNames.PhoneNumberUpdateBottomSheet.route,
                    arguments = SheetNames.PhoneNumberUpdateBottomSheet.arguments,
                    content = { EmailEditBottomSheet(paddingValues = windowPadding) },
                )
            },
        )

        // The payments graph has one full screen, reachable through PaymentsDeepLinkBuilder, and
        // five card sheets that open over it.
        builder.destination(
            NavGraphBuilder(
                provider = builder.provider,
                route = Route.Payments.route,
                startDestination = Routes.Main.route,
            ).apply {
                composable(
                    route = Routes.Main.route,
                    arguments = Routes.Main.arguments,
                    deepLinks = listOf(navDeepLink(PaymentsDeepLinkBuilder)),
                    content = PaymentsNavGraphComposables.fullScreenLambda,
                )
                // AddCardType, DeleteCard and OrderCardBottomSheet use prebuilt lambdas and get no
                // padding state. AddFleetCard and RenameCard evaluate their factories on each
                // composition and pass windowPadding.
                bottomSheet(
                    route = Routes.AddCardType.route,
                    arguments = Routes.AddCardType.arguments,
                    content = PaymentsNavGraphComposables.bottomSheetLambda,
                )
                // EntrySourceBottomSheet and CardIdBottomSheet are called by their full names
                // instead of through imports. Each call's result is invoked with the ColumnScope
                // receiver and the back stack entry, so the sheet can read its route arguments.
                bottomSheet(
                    route = Routes.AddFleetCard.route,
                    arguments = Routes.AddFleetCard.arguments,
                    content = { app.payments.presentation.EntrySourceBottomSheet(windowPadding)(this, it) },
                )
                bottomSheet(
                    route = Routes.DeleteCard.route,
                    arguments = Routes.DeleteCard.arguments,
                    content = PaymentsNavGraphComposables.bottomSheetArgsLambda,
                )
                bottomSheet(
                    route = Routes.RenameCard.route,
                    arguments = Routes.RenameCard.arguments,
                    content = { app.payments.presentation.CardIdBottomSheet(windowPadding)(this, it) },
                )
                bottomSheet(
                    route = Routes.OrderCardBottomSheet.route,
                    arguments = Routes.OrderCardBottomSheet.arguments,
                    content = PaymentsNavGraphComposables.bottomSheetPreviewLambda,
                )
            },
        )

        // Wash has the largest graph: twelve full screens and ten sheets. The graph opens at the
        // route given as startDestination, which must be the route of one of the destinations
        // registered in this block.
        builder.destination(
            NavGraphBuilder(
                provider = builder.provider,
                route = Route.Wash.route,
                startDestination = WashSheetDestination.EntryPointSheet.route,
            ).apply {
                // Two deep links lead to the wash entry: WashDeepLinkBuilder as given, and
                // WashMigrationDeepLinkBuilder built from deepLinkScheme. This matches the
                // two-link setup of the velmetro entry. Either match fills
                // WashDestination.EntryPoint.arguments from the URI.
                composable(
                    route = WashDestination.EntryPoint.route,
                    arguments = WashDestination.EntryPoint.arguments,
                    deepLinks = listOf(
                        navDeepLink(WashDeepLinkBuilder),
                        navDeepLink(WashMigrationDeepLinkBuilder(deepLinkScheme))
                    ),
                    content = WashScreenContent(paddingValues),
                )
                // The re-entry screen has no deep link, so it is opened only by in-app navigation
                // with its own argument list. Like the entry, it takes paddingValues.
                composable(
                    route = WashDestination.ReEntryPoint.route,
                    arguments = WashDestination.ReEntryPoint.arguments,
                    content = WashFullScreenContent(paddingValues)
                )
                // washNavLambda1 to washNavLambda10 are numbered in registration order. Each
                // lambda is bound by the route written beside it, so reordering these calls does
                // not change which lambda a route gets.
                composable(
                    route = WashDestination.WashProductDetails.route,
                    arguments = WashDestination.WashProductDetails.arguments,
                    content = WashNavComposables.washNavLambda1
                )
                composable(
                    route = WashDestination.WashPurchaseStepper.route,
                    arguments = WashDestination.WashPurchaseStepper.arguments,
                    content = WashNavComposables.washNavLambda2,
                )
                composable(
                    route = WashDestination.WashPurchaseSummary.route,
                    arguments = WashDestination.WashPurchaseSummary.arguments,
                    content = WashNavComposables.washNavLambda3,
                )
                composable(
                    route = WashDestination.PurchasedProductDetails.route,
                    arguments = WashDestination.PurchasedProductDetails.arguments,
                    content = WashNavComposables.washNavLambda4,
                )
                composable(
                    route = WashDestination.MigratedWashProductDetails.route,
                    arguments = WashDestination.MigratedWashProductDetails.arguments,
                    content = WashNavComposables.washNavLambda5,
                )
                composable(
                    route = WashDestination.HomeWashProductDetails.route,
                    arguments = WashDestination.HomeWashProductDetails.arguments,
                    content = WashNavComposables.washNavLambda6,
                )
                // Wash and velmetro each register a location permission screen from their own
                // route objects. They are separate destinations, and the only thing they share
                // through this graph is the padding state.
                composable(
                    route = WashDestination.LocationPermission.route,
                    arguments = WashDestination.LocationPermission.arguments,
                    content = WashNavComposables.washNavLambda7
                )
                composable(
                    route = WashDestination.WashOffers.route,
                    arguments = WashDestination.WashOffers.arguments,
                    content = WashNavComposables.washNavLambda8,
                )
                composable(
                    route = WashDestination.ActivePurchases.route,
                    arguments = WashDestination.ActivePurchases.arguments,
                    content = WashNavComposables.washNavLambda9
                )
                composable(
                    route = WashDestination.TransferWashProductsFromLegacyApp.route,
                    arguments = WashDestination.TransferWashProductsFromLegacyApp.arguments,
                    content = WashNavComposables.washNavLambda10,
                )
                bottomSheet(
                    route = WashDestination.ChangeLicensePlateBottomSheet.route,
                    arguments = WashDestination.ChangeLicensePlateBottomSheet.arguments,
                    content = WashBottomSheetContent(paddingValues = windowPadding),
                )
                bottomSheet(
                    route = WashDestination.ChangePaymentMethodBottomSheet.route,
                    arguments = WashDestination.ChangePaymentMethodBottomSheet.arguments,
                    content = WashPriceSheetContent(paddingValues = windowPadding),
                )
                bottomSheet(
                    route = WashDestination.FleetCardPaymentBottomSheet.route,
                    arguments = WashDestination.FleetCardPaymentBottomSheet.arguments,
                    content = WashNavComposables.washNavLambda11,
                )
                // The log-in and migration log-in sheets use two different factories, both given
                // windowPadding under the parameter name padding. The route in a navigation call
                // decides which of the two opens.
                bottomSheet(
                    route = WashDestination.LogInBottomSheet.route,
                    arguments = WashDestination.LogInBottomSheet.arguments,
                    content = GenericModeSheetContent(padding = windowPadding),
                )
                bottomSheet(
                    route = WashDestination.MigrationLogInBottomSheet.route,
                    arguments = WashDestination.MigrationLogInBottomSheet.arguments,
                    content = MigrationModeSheetContent(padding = windowPadding),
                )
                bottomSheet(
                    route = WashDestination.HowItWorksBottomSheet.route,
                    arguments = WashDestination.HowItWorksBottomSheet.arguments,
                    content = WashBottomSheetContent2(paddingValues = windowPadding),
                )
                bottomSheet(
                    route = WashDestination.ReceiptBottomSheet.route,
                    arguments = WashDestination.ReceiptBottomSheet.arguments,
                    content = BottomSheetPaddingContent(paddingValues = windowPadding),
                )
                bottomSheet(
                    route = WashDestination.CancelSubscriptionBottomSheet.route,
                    arguments = WashDestination.CancelSubscriptionBottomSheet.arguments,
                    content = wash.BottomSheetContent(paddingValues = windowPadding),
                )
                bottomSheet(
                    route = WashDestination.UpdateSubscriptionPaymentMethod.route,
                    arguments = WashDestination.UpdateSubscriptionPaymentMethod.arguments,
                    content = BottomSheetHeightContent(padding = windowPadding),
                )
                // Like FleetCardPaymentBottomSheet, the feedback sheet uses a prebuilt lambda and
                // gets no padding state. The other eight wash sheets take windowPadding.
                bottomSheet(
                    route = WashDestination.CancelSubscriptionFeedbackBottomSheet.route,
                    arguments = WashDestination.CancelSubscriptionFeedbackBottomSheet.arguments,
                    content = WashNavComposables.washNavLambda12,
                )
            },
        )

        // Migration navigation
        builder.destination(
            NavGraphBuilder(
                provider = builder.provider,
                route = Route.Migration2.route,
                startDestination = DataLossWarningDestination.route,
            ).apply {
                // This is logged when the migration graph is built, once per call to invoke, next
                // to the BankID auth message above.
                Timber.i("Setting up BankID migration nav graph.")
                // The data-loss warning is the migration graph's start destination and its only
                // deep link target. A URI matching MigrationDeepLinkConfigurer therefore always
                // opens the warning, and never the BankID screens directly.
                composable(
                    route = DataLossWarningDestination.route,
                    arguments = DataLossWarningDestination.arguments,
                    deepLinks = listOf(navDeepLink(MigrationDeepLinkConfigurer)),
                    content = { MigrationFullScreenRouteContent(windowPadding)(this, it) },
                )
                // The BankID migration screen takes its route from MigrationRoute and its
                // arguments from MigrationViaBankIdScreens. Both must name the same placeholders.
                composable(
                    route = MigrationRoute.MigrationViaBankIdRoute.route,
                    arguments = MigrationViaBankIdScreens.MigrationViaBankId.arguments,
                    content = { MigrationViaBankIdRouteContent(windowPadding)(this, it) },
                )
                // This sheet takes its route from MigrationRoute and its arguments from
                // MigrationViaBankIdScreens. The QR sheet below takes both from
                // MigrationViaBankIdScreens. In each case the route's placeholders must match the
                // argument names.
                bottomSheet(
                    route = MigrationRoute.MigrationViaBankIdDataLossWarningRoute.route,
                    arguments = MigrationViaBankIdScreens.MigrationViaBankIdDataLossWarningBottomSheet.arguments,
                    content = { MigrationDataLossWarningSheetContent(windowPadding)(this, it) },
                )
                bottomSheet(
                    route = MigrationViaBankIdScreens.ExternalBankIdQrCodeBottomSheet.route,
                    arguments = MigrationViaBankIdScreens.ExternalBankIdQrCodeBottomSheet.arguments,
                    content = { MigrationViaBankIdSheetContent(windowPadding)(this, it) },
                )
            }
        )

        // History has one full screen, reachable through HistoryDeepLinkBuilder, and a purchase
        // detail sheet over it. Both evaluate their factories with windowPadding on each
        // composition.
        builder.destination(
            NavGraphBuilder(
                provider = builder.provider,
                route = Route.History.route,
                startDestination = HistoryDestination.Main.route,
            ).apply {
                composable(
                    route = HistoryDestination.Main.route,
                    arguments = HistoryDestination.Main.arguments,
                    deepLinks = listOf(navDeepLink(HistoryDeepLinkBuilder)),
                    content = { HistoryMainContent(windowPadding)(this, it) },
                )
                bottomSheet(
                    route = HistoryDestination.PurchaseDetail.route,
                    arguments = HistoryDestination.PurchaseDetail.arguments,
                    content = { PurchaseDetailSheetContent(windowPadding)(this, it) },
                )
            },
        )

        builder.destination(
            NavGraphBuilder(
                provider = builder.provider,
                route = Route.Vouchers.route,
                startDestination = VouchersDestination.Main.route,
            ).apply {
                // Vouchers main and the voucher sheet pass factory results directly, evaluated
                // once at graph build time. FreeProductsBottomSheet wraps its factory in a lambda
                // that is evaluated on each composition.
                composable(
                    route = VouchersDestination.Main.route,
                    arguments = VouchersDestination.Main.arguments,
                    deepLinks = listOf(navDeepLink(vouchersDeepLinkBuilder)),
                    content = vouchersScreenContent(windowPadding),
                )
                bottomSheet(
                    route = VouchersDestination.VoucherBottomSheet.route,
                    arguments = VouchersDestination.VoucherBottomSheet.arguments,
                    content = vouchersBottomSheetContent(windowPadding),
                )
                // The package prefix selects the vouchers BottomSheetContent over the same-named
                // callables in other packages. Its result receives the ColumnScope receiver and
                // the back stack entry.
                bottomSheet(
                    route = VouchersDestination.FreeProductsBottomSheet.route,
                    arguments = VouchersDestination.FreeProductsBottomSheet.arguments,
                    content = { app.vouchers.presentation.BottomSheetContent(windowPadding)(this, it) },
                )
            },
        )

        // The mobilityNavGraph extension adds the mobility destinations under
        // Route.Mobility.route. It receives windowPadding but neither paddingValues nor
        // deepLinkScheme.
        builder.mobilityNavGraph(
            route = Route.Mobility.route,
            windowPadding = windowPadding,
        )

        builder.destination(
            NavGraphBuilder(
                provider = builder.provider,
                route = Route.Support.route,
                startDestination = SupportDestination.Main.route,
            ).apply {
                // Support has one screen, which is also its start destination and is reachable
                // through SupportDeepLink. Its content is a prebuilt lambda with no padding state.
                composable(
                    route = SupportDestination.Main.route,
                    arguments = SupportDestination.Main.arguments,
                    deepLinks = listOf(navDeepLink(SupportDeepLink)),
                    content = SupportComposables.supportNavLambda
                )
            },
        )

        builder.destination(
            NavGraphBuilder(
                provider = builder.provider,
                route = Route.Rating.route,
                startDestination = RatingDestination.Main.route,
            ).apply {
                // The rating graph's only destination, and therefore its start destination, is a
                // bottom sheet. Navigating to Route.Rating.route opens a sheet over the screen
                // already shown instead of replacing it.
                bottomSheet(
                    route = RatingDestination.Main.route,
                    arguments = RatingDestination.Main.arguments,
                    deepLinks = listOf(navDeepLink(RatingDeepLink)),
                    content = RatingNavGraphLambdas.bottomSheetLambda,
                )
            },
        )
    }
}
