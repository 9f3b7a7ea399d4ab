/*
 * Phone-picker helpers that read the bundled countries.json asset as UTF-8 text and map an ISO2
 * code to a flag drawable by its resource name.
 */
package ru.welratec.magerya.phonepicker.util

import android.content.Context
import androidx.annotation.DrawableRes
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader

object CountryUtils {

    fun readAssetFile(context: Context): String? {
        return try {
            val fileInputStream = context.assets.open("countries.json")
            val reader = BufferedReader(InputStreamReader(fileInputStream, Charsets.UTF_8))
            // use closes the reader, and the asset stream under it, even when readText throws; any
            // IOException gives null.
            return reader.use { it.readText() }
        } catch (e: IOException) {
            null
        }
    }

    @DrawableRes
    fun getFlagIcon(context: Context, iso2: String?): Int? {
        try {
            // getIdentifier returns 0 when no drawable matches, so a missing flag gives 0 rather
            // than null, and a null iso2 looks up "country_flag_null".
            return context.resources.getIdentifier(
                "country_flag_$iso2",
                "drawable",
                context.packageName
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }
}
