/*
 * Parses the country list from a JSON asset with Moshi, caches it in the instance, and answers
 * lookups against that cache. Every lookup goes through getCountryList, so the first call to any
 * method triggers the parse and later calls return the cached list. Lookups by dialing code and by
 * locale both return the last matching entry.
 */
package ru.welratec.magerya.phonepicker.data.managers

import android.content.Context
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import ru.welratec.magerya.phonepicker.data.models.classes.CountryObject
import ru.welratec.magerya.phonepicker.util.CountryUtils

class PhoneCountryManager {

    companion object {
        const val ASSET_FILE_NAME = "countries.json"
    }

    private var countriesCache: MutableList<CountryObject> = mutableListOf()

    /** Get [CountryObject] list. */
    fun getCountryList(context: Context): List<CountryObject> {
        // An empty cache triggers a parse, so a parse that yields an empty list is retried on
        // every call. A null asset or null parse result fails at the !! with a
        // NullPointerException.
        if (countriesCache.isEmpty()) {
            CountryUtils.readAssetFile(context)?.let { json ->
                val moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
                val input = Types.newParameterizedType(MutableList::class.java, CountryObject::class.java)
                moshi.adapter<MutableList<CountryObject>>(input).fromJson(json)
            }!!.let { list ->
                countriesCache.addAll(list)
            }
        }
        return countriesCache
    }

    /** Find [CountryObject] by country code. */
    fun findCountryByCode(context: Context, countryCode: Int): CountryObject? {
        val countryList = getCountryList(context)
        // Searching the reversed view returns the last match. For example, if two entries have
        // code "7", the later one wins. A code that is not an integer makes toInt throw.
        val revList = countryList.asReversed()
        return revList.find { it.code.toInt() == countryCode }
    }

    /** Get default country. */
    fun getDefaultCountry(context: Context): CountryObject {
        // Russian Federation is used when no country matches the locale.
        val default = CountryObject(code = "7", iso2 = "ru", name = "Российская Федерация")
        val localeCountry = context.resources.configuration.locale.country.lowercase()
        val countryList = getCountryList(context)
        // If no entry's iso2 equals the lowercased locale region, the default is returned.
        return countryList.findLast { it.iso2 == localeCountry } ?: default
    }

}
