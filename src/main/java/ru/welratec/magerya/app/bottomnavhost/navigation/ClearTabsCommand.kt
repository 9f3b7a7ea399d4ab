/*
 * Marker Cicerone command with no data, sent by BottomNavHostRouter.clearTabs().
 */
package ru.welratec.magerya.app.bottomnavhost.navigation

import ru.terrakok.cicerone.commands.Command

class ClearTabsCommand : Command
