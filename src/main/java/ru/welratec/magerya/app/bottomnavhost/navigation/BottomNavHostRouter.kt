/*
 * Extends the Cicerone Router with tab commands for the bottom-navigation host. Each method wraps
 * one command and hands it to executeCommands, which queues it in Cicerone's command buffer until
 * a navigator is attached.
 */
package ru.welratec.magerya.app.bottomnavhost.navigation

import ru.welratec.magerya.Screens
import ru.terrakok.cicerone.Router
import ru.terrakok.cicerone.Screen

class BottomNavHostRouter : Router() {

    fun deleteAndRecreateTabs(screen: Screen) {
        executeCommands(RecreateTabCommand(screen))
    }

    /**
     * Each switch method builds a new Screens instance on every call and sends it in a
     * ChangeTabCommand.
     */
    fun switchChatTab() {
        executeCommands(ChangeTabCommand(Screens.ChatTab()))
    }

    fun switchAppointmentsTab() {
        executeCommands(ChangeTabCommand(Screens.AppointmentsTab()))
    }

    fun switchAnalysisTab() {
        executeCommands(ChangeTabCommand(Screens.AnalysisTab()))
    }

    fun switchHomeTab() {
        executeCommands(ChangeTabCommand(Screens.HomeTab()))
    }

    fun switchProfileTab() {
        executeCommands(ChangeTabCommand(Screens.ProfileTab()))
    }

    fun clearTabs() {
        executeCommands(ClearTabsCommand())
    }

    fun clearToRoot() {
        executeCommands(BackToRootCommand())
    }
}
