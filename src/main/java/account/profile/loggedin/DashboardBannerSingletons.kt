package account.profile.loggedin

import account.Dashboard
import androidx.compose.runtime.Composable

/**
 * Content lambdas showing the dashboard banner for a given dashboard and for the fixed values 1 and 5.
 */
object DashboardBannerSingletons {
    /**
     * Stored once in an object, so each use passes the same lambda instance.
     */
    val bannerContent: @Composable (Dashboard) -> Unit =
        { dashboard -> myProfileDashboardBannerContent(dashboard.rollingModelProgress) }

    /**
     * Fixed progress value 1 for previews.
     */
    val bannerPreviewOne: @Composable () -> Unit =
        { myProfileDashboardBannerContent(1) }

    val bannerPreviewFive: @Composable () -> Unit =
        { myProfileDashboardBannerContent(5) }
}
