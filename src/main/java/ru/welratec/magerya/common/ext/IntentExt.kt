/*
 * Opens a route to given coordinates: when the maps package named in resources is installed, a
 * navigation intent is sent to it; otherwise a formatted web address goes to browse.
 */
package ru.welratec.magerya.common.ext

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import ru.mellevia.core.ext.browse
import ru.mellevia.core.ext.formattedStrings
import ru.mellevia.core.ext.strings
import ru.welratec.magerya.common.R

fun Context.openMapsToBuildRoute(latitude: String, longitude: String) {
    val googleMapsPackage = strings[R.string.google_maps_package]
    val isGoogleMapsInstalled = isSomePackageInstalled(this, googleMapsPackage)
    if (isGoogleMapsInstalled) {
        val gmmIntentUri = Uri.parse("google.navigation:q=$latitude,$longitude")
        val mapIntent = Intent(Intent.ACTION_VIEW, gmmIntentUri).setPackage(googleMapsPackage)
        try {
            // A failed launch is only printed; no web fallback follows.
            startActivity(mapIntent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    } else if (!isGoogleMapsInstalled) {
        browse(formattedStrings[R.string.google_maps_web].invoke(latitude, longitude))
    }
}

private fun isSomePackageInstalled(context: Context, packageName: String): Boolean {
    // Any exception from the lookup, such as package not found, means not installed.
    return kotlin.runCatching {
        context.packageManager.getPackageInfo(packageName, PackageManager.GET_META_DATA)
    }.isSuccess
}
