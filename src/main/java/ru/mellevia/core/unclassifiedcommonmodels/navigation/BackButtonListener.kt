/*
 * Returning false leaves the back press to whoever offered it.
 */
package ru.mellevia.core.unclassifiedcommonmodels.navigation

/** A screen that handles the back button itself; true means it did. */
interface BackButtonListener {
    fun onBackPressed(): Boolean
}
