package ru.welratec.magerya.app.bottomnavhost.navigation

import ru.terrakok.cicerone.Screen
import ru.terrakok.cicerone.commands.Command

/**
 * Switches the bottom navigation to the tab of [screen], keeping the other tabs' state. Only
 * BottomNavHostNavigator acts on it.
 */
class ChangeTabCommand(val screen: Screen) : Command
