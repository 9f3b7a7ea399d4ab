/*
 * Bundles what a bottom-navigation host navigator needs: the activity, its fragment manager, the
 * customer navigation view with its item listener, the container id for fragments, and an exit
 * callback.
 */
package ru.welratec.magerya.app.bottomnavhost.di

import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager

import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.navigation.NavigationBarView

data class BottomNavHostNavigatorParam(
    val activity: FragmentActivity,
    val fragmentManager: FragmentManager,
    val navViewCustomer: BottomNavigationView,
    val customerNavListener: NavigationBarView.OnItemSelectedListener,
    val containerId: Int,
    val onExit: () -> Unit
)
