package stationmodel

import androidx.annotation.DrawableRes
import se.q8.mobileapp.R

/**
 * The chain a station belongs to, with its map pin (48 dp) and its larger selected pin (72x79 dp).
 */
enum class StationNetwork(
    @DrawableRes val pinResource: Int,
    @DrawableRes val overlayPinResource: Int,
) {
    Q8(R.drawable.station_pin_q8, R.drawable.station_pin_selected_q8),
    F24(R.drawable.station_pin_f24, R.drawable.station_pin_selected_f24),
    IDS(R.drawable.station_pin_ids, R.drawable.station_pin_selected_ids),
    OKQ8(R.drawable.station_pin_okq8, R.drawable.station_pin_selected_okq8),
    TANKA(R.drawable.station_pin_tanka, R.drawable.station_pin_selected_tanka),
}
