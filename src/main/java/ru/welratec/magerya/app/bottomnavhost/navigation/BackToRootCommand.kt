/*
 * Marker Cicerone command with no data, sent by BottomNavHostRouter.clearToRoot().
 */
package ru.welratec.magerya.app.bottomnavhost.navigation

import ru.terrakok.cicerone.commands.Command

class BackToRootCommand : Command
