package ru.mellevia.core.di

import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager

/** What the CustomNavigator factory of navigationDiModule builds a navigator from. */
data class CustomNavigatorParam(
    val activity: FragmentActivity,
    val fragmentManager: FragmentManager,
    val containerId: Int,
    val onExit: () -> Unit
)
