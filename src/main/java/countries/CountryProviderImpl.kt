/*
 * Serves countries from two sources: two built-in entries (DK, SE) with localized names and flag
 * drawables, and the raw countries JSON resource parsed with Jackson. The parsed list is cached
 * after the first successful load.
 */
package countries

import android.content.res.Resources
import com.fasterxml.jackson.core.exc.StreamReadException
import com.fasterxml.jackson.databind.DatabindException
import com.fasterxml.jackson.databind.ObjectMapper
import se.q8.mobileapp.R
import se.q8.mobileapp.features.phonenumber.domain.model.CountryInfo

class CountryProviderImpl(
    private val objectMapper: ObjectMapper,
    private val resources: Resources
) : CountryProvider {

    /**
     * Null until the first successful load. A parse failure leaves it null, so the next call reads
     * the resource again.
     */
    private var cachedCountries: List<CountryInfo>? = null

    override fun getDefaultCountries(): List<CountryInfo> = arrayOf(
        CountryInfo(resources.getString(R.string.add_phone_countries_list_denmark), "DK", "+45", R.drawable.flag_dk),
        CountryInfo(resources.getString(R.string.add_phone_countries_list_sweden), "SE", "+46", R.drawable.flag_se)
    ).asList()

    @Throws(StreamReadException::class, DatabindException::class)
    override fun loadCountries(): List<CountryInfo> {
        // Later calls return the same list without rereading the resource.
        cachedCountries?.let { return it }

        // use closes the stream even when parsing throws. Each entry is mapped with a null flag,
        // unlike the defaults.
        val countries = resources.openRawResource(R.raw.countries).use { inputStream ->
            objectMapper.readValue(
                inputStream,
                CountryInfoEntityListType()
            )
        }.map { CountryInfo(it.name, it.isoCode, it.dialingCode, null) }
        cachedCountries = countries
        return countries
    }
}
