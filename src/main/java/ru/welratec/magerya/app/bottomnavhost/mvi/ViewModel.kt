/*
 * Badge counts for the chat and analysis tabs, copied from BottomNavHostFeature state.
 */
package ru.welratec.magerya.app.bottomnavhost.mvi

data class ViewModel(
    val chatBadgeCount: Int,
    val analysisBadgeCount: Int
)
