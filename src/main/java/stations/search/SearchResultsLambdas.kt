/*
 * Holds fixed composable lambdas for the station search results area, each created once with the
 * object so callers reuse the same instance.
 */
package stations.search

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import se.q8.mobileapp.R

object SearchResultsLambdas {

    /**
     * Pads only left and right by 16 dp, unlike noResultsLambda, which pads all sides.
     */
    val spacerLambda = @Composable {
        NoSearchResults(
            Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp)
        )
    }

    val noResultsLambda = @Composable {
        Text(
            text = stringResource(R.string.stations_search_error_no_results),
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp)
        )
    }

    val emptyFieldLambda = @Composable {
        // Passes no list data, an empty string, null and a no-op callback.
        SearchResultsList(emptyList(), emptyList(), emptyList(), "", null) { }
    }

    val placeholderFieldLambda = @Composable {
        // Differs from emptyFieldLambda only by passing a non-empty string.
        SearchResultsList(emptyList(), emptyList(), emptyList(), "Asd", null) {}
    }
}
