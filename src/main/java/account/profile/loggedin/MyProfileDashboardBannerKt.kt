/*
 * Draws the stamp-card banner on the logged-in profile screen. myProfileDashboardBanner puts a
 * clickable card around the Dashboard UiState and hands it to the uiState extension, with
 * DashboardBannerSingletons.bannerContent as the content. myProfileDashboardBannerContent stacks a
 * title, a subtitle and a row of stamps next to a gift image. dashboardStamps fills a fixed-size
 * grid with rows times rowLength numbered slots, and stamp draws each slot as filled or empty by
 * comparing its index with stampCount.
 */
package account.profile.loggedin

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import account.Dashboard
import se.q8.mobileapp.R
import app.theme.OmniAppTheme
import time.UiState
import ui.components.OmniCard
import ui.components.uiState

/**
 * Filled stamp, the same 36dp circle size as emptyStamp so both kinds line up in the grid; the
 * null contentDescription marks the check icon as decorative.
 */
@Preview
@Composable
fun completedStamp() {
    Box(
        Modifier
            .size(36.dp)
            .background(OmniAppTheme.colors.primary1, shape = CircleShape),
    ) {
        Icon(
            painterResource(R.drawable.account_dashboard_stamp_check_icon),
            tint = Color.White,
            contentDescription = null,
            modifier = Modifier.align(Alignment.Center),
        )
    }
}

@Composable
fun dashboardContentSection(
    stampCount: Int,
    modifier: Modifier = Modifier
) {
    Row(
        modifier = modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Start
    ) {
        // Bottom alignment keeps the stamp grid and the gift image resting on the same bottom
        // edge, even though they differ in height.
        dashboardStamps(stampCount = stampCount, modifier = Modifier.align(Alignment.Bottom))
        // The weighted spacer pushes the gift image to the right edge, and the fixed 16dp spacer
        // keeps a gap when no free width is left for the weighted one.
        Spacer(Modifier.weight(1f))
        Spacer(Modifier.width(16.dp))
        Image(
            painterResource(R.drawable.account_dashboard_gift),
            contentDescription = null,
            modifier = Modifier.align(Alignment.Bottom)
        )
    }
}

@Composable
fun dashboardStamps(
    stampCount: Int,
    modifier: Modifier = Modifier,
    rowLength: Int = 3,
    rows: Int = 2
) {
    // With Adaptive(36.dp) and 16dp spacing, 144dp fits 3 columns (3 × 36 + 2 × 16 = 140), and
    // 88dp fits exactly 2 rows (2 × 36 + 16). The column count comes from this width, not from
    // rowLength, and scrolling is off, so larger rows or rowLength values would not all be
    // visible.
    Box(modifier = modifier.size(144.dp, 88.dp)
    ) {
        LazyVerticalGrid(
            columns = GridCells.Adaptive(36.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalArrangement = Arrangement.spacedBy(16.dp),
            userScrollEnabled = false
        ) {
            // idx is zero-based and labels are one-based. For example, stampCount 4 gives filled
            // stamps 1 to 4 and numbered stamps 5 and 6. A value of 0 or less fills none, and
            // anything above 6 fills all six.
            items(rows * rowLength) { idx ->
                stamp(stampNumber = idx + 1, completed = idx < stampCount)
            }
        }
    }

}

/**
 * Unfilled slot shows its one-based position as text instead of an icon.
 */
@Composable
fun emptyStamp(
    number: Int
) {
    Box(
        Modifier
            .size(36.dp)
            .background(OmniAppTheme.colors.primary4, shape = CircleShape),
    ) {
        Text(
            number.toString(),
            modifier = Modifier.align(Alignment.Center),
            color = OmniAppTheme.colors.secondaryText,
            style = OmniAppTheme.typography.h4
        )
    }
}

@Composable
fun myProfileDashboardBanner(
    onBannerClick: () -> Unit,
    dashboard: UiState<Dashboard>,
    modifier: Modifier = Modifier
) {
    // The whole card is the click target, so a tap anywhere on the banner calls onBannerClick.
    OmniCard(
        modifier = modifier,
        onClick = onBannerClick
    ) {
        Box(
            modifier = Modifier
                .padding(16.dp)
                .fillMaxWidth(),
            contentAlignment = Alignment.Center
        ) {
            // compact = false is passed to uiState, and the content lambda is supplied from
            // DashboardBannerSingletons.
            dashboard.uiState(
                modifier = Modifier.fillMaxWidth(),
                compact = false,
                content = DashboardBannerSingletons.bannerContent
            )
        }
    }
}

/**
 * totalCount only fills the subtitle string. The grid size comes from dashboardStamps' own rows
 * and rowLength defaults, so changing totalCount does not add or remove stamps.
 */
@Composable
fun myProfileDashboardBannerContent(
    stampCount: Int,
    totalCount: Int = 6
){
    Column(
        verticalArrangement = Arrangement.Top
    ) {
        Row(Modifier.fillMaxWidth()) {
            Text(
                stringResource(R.string.profile_stamps_title),
                modifier = Modifier.weight(1f),
                style = OmniAppTheme.typography.titleStyle
            )
            Spacer(Modifier.width(16.dp))
            Icon(
                painterResource(R.drawable.account_dashboard_info_icon),
                contentDescription = null,
                modifier = Modifier.align(Alignment.Top),
                tint = OmniAppTheme.colors.primary1
            )
        }
        Text(
            stringResource(R.string.profile_stamps_subtitle,totalCount),
            style = OmniAppTheme.typography.subtitleStyle,
            color = OmniAppTheme.colors.secondaryText
        )
        Spacer(Modifier.height(16.dp))
        // Only stampCount reaches the stamp row, where it decides how many slots are drawn as
        // completed.
        dashboardContentSection(stampCount)
    }
}

@Composable
fun stamp(
    stampNumber: Int,
    completed: Boolean
) {
    if (completed) {
        completedStamp()
    } else {
        emptyStamp(number = stampNumber)
    }
}
