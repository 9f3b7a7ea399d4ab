package ru.welratec.magerya.app.bottomnavhost.navigation

import ru.terrakok.cicerone.Screen
import ru.terrakok.cicerone.commands.Command

/**
 * Drops the tabs and opens the tab of [screen] anew. Only BottomNavHostNavigator acts on it.
 */
class RecreateTabCommand(val screen: Screen) : Command
