/*
 * Routes Cicerone navigation commands for a screen hosted under a bottom navigation bar. Forward
 * commands for browser, email, phone, WhatsApp and map-route screens start external actions, and
 * dialog screens are shown as dialogs. Four custom commands (change, recreate, clear tabs, back to
 * root) edit the fragments in the container directly, and everything else goes to
 * SupportAppNavigator. Tab fragments are never held in fields: Tabs.create looks them up by tag on
 * each command, so the fragment manager is the only shared state. While a tab command selects a
 * bar item, the bar's listener is detached and then restored, so the selection does not loop back
 * into navigation.
 */
package ru.welratec.magerya.app.bottomnavhost

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.navigation.NavigationBarView
import java.lang.ref.WeakReference
import org.greenrobot.eventbus.EventBus
import ru.mellevia.core.BaseScreens
import ru.mellevia.core.ext.browse
import ru.mellevia.core.ext.closeKeyboard
import ru.mellevia.core.ext.email
import ru.mellevia.core.ext.openPhone
import ru.mellevia.core.ext.openWhatsApp
import ru.welratec.magerya.R
import ru.welratec.magerya.Screens
import ru.welratec.magerya.app.bottomnavhost.analysistab.AnalysisTabView
import ru.welratec.magerya.app.bottomnavhost.appointmentstab.AppointmentsTabView
import ru.welratec.magerya.app.bottomnavhost.chattab.ChatTabView
import ru.welratec.magerya.app.bottomnavhost.hometab.HomeTabView
import ru.welratec.magerya.app.bottomnavhost.navigation.BackToRootCommand
import ru.welratec.magerya.app.bottomnavhost.navigation.ChangeTabCommand
import ru.welratec.magerya.app.bottomnavhost.navigation.ClearTabsCommand
import ru.welratec.magerya.app.bottomnavhost.navigation.RecreateTabCommand
import ru.welratec.magerya.app.bottomnavhost.profiletab.ProfileTabView
import ru.welratec.magerya.common.data.models.interfaces.DialogScreen
import ru.welratec.magerya.common.ext.openMapsToBuildRoute
import ru.terrakok.cicerone.Screen
import ru.terrakok.cicerone.android.support.SupportAppNavigator
import ru.terrakok.cicerone.android.support.SupportAppScreen
import ru.terrakok.cicerone.commands.Command
import ru.terrakok.cicerone.commands.Forward
import ru.terrakok.cicerone.commands.Replace

/**
 * The bar view is held weakly, and navListener is the listener the tab commands put back on it
 * after changing the selected item. containerId is the container the superclass and clearToRoot
 * work in, while the tab commands always use R.id.mainFragmentContainer.
 */
class BottomNavHostNavigator(
    activity: FragmentActivity,
    fragmentManager: FragmentManager,
    navView: BottomNavigationView,
    private val navListener: NavigationBarView.OnItemSelectedListener,
    private val onExit: () -> Unit,
    containerId: Int,
    private val eventBus: EventBus
) : SupportAppNavigator(activity, fragmentManager, containerId) {

    /**
     * If the view has been collected, changeTab and recreateTab return before touching the back
     * stack, so the command has no effect.
     */
    private val navViewWeak = WeakReference(navView)

    /**
     * runOnUiThread runs the block at once on the main thread and posts it from any other thread.
     * The keyboard is closed once per batch, before any command is applied.
     */
    override fun applyCommands(commands: Array<out Command>) {
        activity.runOnUiThread {
            // The host may be gone by the time the post runs (a new root screen replaced it).
            if (fragmentManager.isDestroyed) return@runOnUiThread
            activity.closeKeyboard()
            super.applyCommands(commands)
        }

    }

    /**
     * Moves the whole task to the background instead of finishing the activity, so leaving the
     * root screen keeps the app's state.
     */
    override fun activityBack() {
        activity.moveTaskToBack(true)
    }

    /**
     * The screen is taken from each command type that carries one, and other commands get null.
     * The first matching branch consumes the command and returns. For example,
     * Forward(BaseScreens.Phone) only opens the phone app and adds no fragment or back-stack
     * entry. Anything unmatched falls through to the superclass.
     */
    override fun applyCommand(command: Command) {
        val screen = when (command) {
            is Forward -> command.screen
            is RecreateTabCommand -> command.screen
            is ChangeTabCommand -> command.screen
            is Replace -> command.screen
            else -> null
        }
        when {
            // This branch comes first, so a DialogScreen that also matches a later type is still
            // shown as a dialog. It only covers Forward, and the command is consumed even when the
            // fragment is not a DialogFragment.
            screen is DialogScreen && screen is SupportAppScreen && command is Forward -> {
                val dialog = screen.fragment
                if (dialog is DialogFragment) {
                    // show(transaction, tag) adds the dialog and commits the given transaction.
                    // The back-stack entry lets back dismiss it, and the screen key becomes the
                    // fragment tag.
                    fragmentManager
                        .beginTransaction()
                        .addToBackStack(null)
                        .apply { dialog.show(this, command.screen.screenKey) }
                }
                return
            }
            // Like the four branches after it, this one hands off to another app and leaves the
            // fragment stack unchanged.
            command is Forward && screen is BaseScreens.WebBrowser -> {
                activity.browse(screen.site)
                return
            }
            command is Forward && screen is BaseScreens.Email -> {
                activity.email(screen.mail)
                return
            }
            command is Forward && screen is BaseScreens.Phone -> {
                activity.openPhone(screen.phone)
                return
            }
            command is Forward && screen is BaseScreens.WhatsApp -> {
                activity.openWhatsApp(screen.phone)
                return
            }
            command is Forward && screen is Screens.BuildRoute -> {
                activity.openMapsToBuildRoute(screen.latitude, screen.longitude)
                return
            }
            // The custom tab commands are matched without a screen check here, because recreateTab
            // and changeTab ignore screens that are not tabs.
            command is RecreateTabCommand -> {
                recreateTab(command)
                return
            }
            command is ChangeTabCommand -> {
                changeTab(command)
                return
            }
            command is ClearTabsCommand -> {
                clearTabs()
                return
            }
            command is BackToRootCommand -> {
                clearToRoot()
                return
            }
        }
        // A RuntimeException from the superclass's handling is printed rather than rethrown, so
        // the command is dropped and the app keeps running.
        try {
            super.applyCommand(command)
        } catch (e: RuntimeException) {
            e.printStackTrace()
        }
    }

    /**
     * Empties the back stack and removes every tab fragment that exists, in one transaction.
     * Afterwards Tabs.create finds no tabs, so the next changeTab adds fresh ones.
     */
    private fun clearTabs() {
        fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        Tabs.create(fragmentManager).apply {
            fragmentManager.beginTransaction().apply {
                chatTab?.let { remove(it) }
                appointmentsTab?.let { remove(it) }
                analysisTab?.let { remove(it) }
                homeTab?.let { remove(it) }
                profileTab?.let { remove(it) }
            }.commit()
        }
    }

    /**
     * Unlike changeTab, this discards the existing tab fragments and their state. For example,
     * RecreateTabCommand(HomeTab) removes all present tabs, including the old home tab, then adds
     * screen.fragment under "Tab4View".
     */
    private fun recreateTab(command: RecreateTabCommand) {
        // The screen must be a SupportAppScreen, or this cast throws. Non-tab screens are then
        // ignored.
        val screen = command.screen as SupportAppScreen
        if (isTab(screen)) {
            val navView = navViewWeak.get() ?: return
            fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
            // Detached so that selecting the item here does not trigger navigation again
            navView.setOnItemSelectedListener(null)
            // With the listener detached, setting selectedItemId only highlights the item.
            when {
                screen is Screens.ChatTab -> navView.selectedItemId = R.id.action_chat
                screen is Screens.AppointmentsTab -> navView.selectedItemId = R.id.action_receptions
                screen is Screens.AnalysisTab -> navView.selectedItemId = R.id.action_analysis
                screen is Screens.HomeTab -> navView.selectedItemId = R.id.action_home
                screen is Screens.ProfileTab -> navView.selectedItemId = R.id.action_profile
            }
            // All removals and the single add go into one transaction, so they are committed
            // together.
            Tabs.create(fragmentManager).apply {
                fragmentManager.beginTransaction().apply {
                    chatTab?.let {
                        remove(it)
                    }
                    appointmentsTab?.let {
                        remove(it)
                    }
                    analysisTab?.let {
                        remove(it)
                    }
                    homeTab?.let {
                        remove(it)
                    }
                    profileTab?.let {
                        remove(it)
                    }
                    // This tag must match the one Tabs.create looks up for the same type.
                    // Otherwise the new tab is not found by later commands, and a cast there fails
                    // if another type holds the tag.
                    if (screen is Screens.ChatTab) add(
                        R.id.mainFragmentContainer,
                        screen.fragment,
                        "Tab1View"
                    )
                    if (screen is Screens.AppointmentsTab) add(
                        R.id.mainFragmentContainer,
                        screen.fragment,
                        "Tab3View"
                    )
                    if (screen is Screens.AnalysisTab) add(
                        R.id.mainFragmentContainer,
                        screen.fragment,
                        "Tab2View"
                    )
                    if (screen is Screens.HomeTab) add(
                        R.id.mainFragmentContainer,
                        screen.fragment,
                        "Tab4View"
                    )
                    if (screen is Screens.ProfileTab) add(
                        R.id.mainFragmentContainer,
                        screen.fragment,
                        "Tab5View"
                    )
                }.commit()
            }
            // Restored only after the commit is queued, and only on the path that reached the
            // detach.
            navView.setOnItemSelectedListener(navListener)
        }
    }

    /**
     * Decides from the target screen whether a command is a tab switch.
     */
    private fun isTab(screen: Screen): Boolean {
        return screen is Screens.ChatTab ||
                screen is Screens.AppointmentsTab ||
                screen is Screens.AnalysisTab ||
                screen is Screens.HomeTab ||
                screen is Screens.ProfileTab
    }

    /**
     * Decides from a fragment already in the container whether it is a tab, so clearToRoot leaves
     * it in place.
     */
    private fun isTab(fragment: Fragment): Boolean {
        return fragment is ChatTabView ||
                fragment is AppointmentsTabView ||
                fragment is AnalysisTabView ||
                fragment is HomeTabView ||
                fragment is ProfileTabView
    }

    /**
     * Pops every back-stack entry, then removes the container's fragment only if it is not one of
     * the tab views. Tabs stay where they are.
     */
    private fun clearToRoot() {
        fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        val fragment = fragmentManager.findFragmentById(containerId)
        if (fragment != null && !isTab(fragment)) {
            fragmentManager.beginTransaction()
                .apply {
                    remove(fragment)
                }
                .commit()
        }
    }

    /**
     * Switches tabs while keeping the other tab fragments alive. Every visible tab other than the
     * target is hidden and capped at STARTED. The target is shown and allowed to reach RESUMED if
     * it was hidden, has resetState called if it was already visible (a reselect), or is added new
     * if missing. For example, going from home to an existing hidden chat hides home and shows
     * chat, while choosing home again only calls homeTab.resetState().
     */
    private fun changeTab(command: ChangeTabCommand) {
        val screen = command.screen as SupportAppScreen
        if (isTab(screen)) {
            val navView = navViewWeak.get() ?: return
            fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
            // Detached so that selecting the item here does not trigger navigation again
            navView.setOnItemSelectedListener(null)
            when {
                screen is Screens.ChatTab -> navView.selectedItemId = R.id.action_chat
                screen is Screens.AppointmentsTab -> navView.selectedItemId =
                    R.id.action_receptions
                screen is Screens.AnalysisTab -> navView.selectedItemId = R.id.action_analysis
                screen is Screens.HomeTab -> navView.selectedItemId = R.id.action_home
                screen is Screens.ProfileTab -> navView.selectedItemId = R.id.action_profile
            }
            Tabs.create(fragmentManager).apply {
                fragmentManager.beginTransaction().apply {
                    // The STARTED cap means hidden tabs receive onPause but keep their views, so
                    // showing them again is cheap. The !isHidden check skips tabs that are already
                    // hidden.
                    if (chatTab != null && !chatTab.isHidden && screen !is Screens.ChatTab) {
                        hide(chatTab).setMaxLifecycle(chatTab, Lifecycle.State.STARTED)
                    }
                    if (appointmentsTab != null && !appointmentsTab.isHidden && screen !is Screens.AppointmentsTab) {
                        hide(appointmentsTab)
                            .setMaxLifecycle(appointmentsTab, Lifecycle.State.STARTED)
                    }
                    if (analysisTab != null && !analysisTab.isHidden && screen !is Screens.AnalysisTab) {
                        hide(analysisTab).setMaxLifecycle(analysisTab, Lifecycle.State.STARTED)
                    }
                    if (homeTab != null && !homeTab.isHidden && screen !is Screens.HomeTab) {
                        hide(homeTab).setMaxLifecycle(homeTab, Lifecycle.State.STARTED)
                    }
                    if (profileTab != null && !profileTab.isHidden && screen !is Screens.ProfileTab) {
                        hide(profileTab).setMaxLifecycle(profileTab, Lifecycle.State.STARTED)
                    }
                    // resetState is a direct call on the fragment, so it runs at once, before the
                    // queued transaction executes.
                    if (chatTab != null && screen is Screens.ChatTab) {
                        if (chatTab.isHidden) {
                            show(chatTab).setMaxLifecycle(chatTab, Lifecycle.State.RESUMED)
                        } else {
                            chatTab.resetState()
                        }
                    }
                    if (appointmentsTab != null && screen is Screens.AppointmentsTab) {
                        if (appointmentsTab.isHidden) {
                            show(appointmentsTab)
                                .setMaxLifecycle(appointmentsTab, Lifecycle.State.RESUMED)
                        } else {
                            appointmentsTab.resetState()
                        }
                    }
                    if (analysisTab != null && screen is Screens.AnalysisTab) {
                        if (analysisTab.isHidden) {
                            show(analysisTab).setMaxLifecycle(analysisTab, Lifecycle.State.RESUMED)
                        } else {
                            analysisTab.resetState()
                        }
                    }
                    if (homeTab != null && screen is Screens.HomeTab) {
                        if (homeTab.isHidden) {
                            show(homeTab).setMaxLifecycle(homeTab, Lifecycle.State.RESUMED)
                        } else {
                            homeTab.resetState()
                        }
                    }
                    if (profileTab != null && screen is Screens.ProfileTab) {
                        if (profileTab.isHidden) {
                            show(profileTab).setMaxLifecycle(profileTab, Lifecycle.State.RESUMED)
                        } else {
                            profileTab.resetState()
                        }
                    }
                    // A new fragment is added only when no fragment has this tag. The same
                    // screen-to-tag mapping as in recreateTab keeps the two methods consistent.
                    if (chatTab == null && screen is Screens.ChatTab) add(
                        R.id.mainFragmentContainer,
                        screen.fragment,
                        "Tab1View"
                    )
                    if (appointmentsTab == null && screen is Screens.AppointmentsTab) add(
                        R.id.mainFragmentContainer,
                        screen.fragment,
                        "Tab3View"
                    )
                    if (analysisTab == null && screen is Screens.AnalysisTab) add(
                        R.id.mainFragmentContainer,
                        screen.fragment,
                        "Tab2View"
                    )
                    if (homeTab == null && screen is Screens.HomeTab) add(
                        R.id.mainFragmentContainer,
                        screen.fragment,
                        "Tab4View"
                    )
                    if (profileTab == null && screen is Screens.ProfileTab) add(
                        R.id.mainFragmentContainer,
                        screen.fragment,
                        "Tab5View"
                    )
                }.commit()
            }
            navView.setOnItemSelectedListener(navListener)
        }
    }

    /**
     * A snapshot of the five tab fragments found by tag at the moment create is called. Later
     * transactions do not update it.
     */
    private data class Tabs(
        val chatTab: ChatTabView?,
        val appointmentsTab: AppointmentsTabView?,
        val analysisTab: AnalysisTabView?,
        val homeTab: HomeTabView?,
        val profileTab: ProfileTabView?,
    ) {
        companion object {
            /**
             * A null entry means nothing has that tag. Each safe cast throws if a tag holds a
             * fragment of another type. Tags map as chat Tab1View, analysis Tab2View, appointments
             * Tab3View, home Tab4View, profile Tab5View.
             */
            fun create(fm: androidx.fragment.app.FragmentManager): Tabs =
                Tabs(
                    chatTab = fm.findFragmentByTag("Tab1View") as ChatTabView?,
                    appointmentsTab = fm.findFragmentByTag("Tab3View") as AppointmentsTabView?,
                    analysisTab = fm.findFragmentByTag("Tab2View") as AnalysisTabView?,
                    homeTab = fm.findFragmentByTag("Tab4View") as HomeTabView?,
                    profileTab = fm.findFragmentByTag("Tab5View") as ProfileTabView?
                )
        }
    }

}
