/*
 * Bundles the host activity with an integer resource id.
 */
package ru.welratec.magerya.app.root.di

import androidx.fragment.app.FragmentActivity

data class RootNavigatorParam(
    val activity: FragmentActivity,
    val resId: Int
)
