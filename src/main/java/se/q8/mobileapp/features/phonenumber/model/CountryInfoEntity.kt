/*
 * Maps a JSON country record, renaming code and dial_code to isoCode and dialingCode.
 */
package se.q8.mobileapp.features.phonenumber.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Unknown JSON keys are ignored rather than failing.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class CountryInfoEntity(
    @JsonProperty("name")
    val name: String,

    @JsonProperty("code")
    val isoCode: String,

    @JsonProperty("dial_code")
    val dialingCode: String,
)
