/*
 * Jackson type token that lets readValue build a generic List of CountryInfoEntity.
 */
package countries

import com.fasterxml.jackson.core.type.TypeReference
import se.q8.mobileapp.features.phonenumber.model.CountryInfoEntity

class CountryInfoEntityListType : TypeReference<List<CountryInfoEntity>>()
