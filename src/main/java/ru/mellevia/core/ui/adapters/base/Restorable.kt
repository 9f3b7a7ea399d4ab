/*
 * Save and restore callbacks that a screen forwards to what it holds; BaseDelegateAdapter2
 * implements them.
 */
package ru.mellevia.core.ui.adapters.base

import android.os.Bundle

/** Keeps its state across a recreation of the screen that holds it. */
interface Restorable {
    fun onSaveInstanceState(outState: Bundle)

    fun onViewStateRestored(savedInstanceState: Bundle?)
}
