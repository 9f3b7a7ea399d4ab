/*
 * Extends Cicerone's SupportAppNavigator for one flow: commands are run through the activity on
 * the UI thread, and back from the first screen goes to onExit when given. currentScreen and
 * showRootScreen read and fill the container through the fragment manager directly, outside the
 * router's commands.
 */
package ru.mellevia.core.unclassifiedcommonmodels

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import ru.terrakok.cicerone.android.support.SupportAppNavigator
import ru.terrakok.cicerone.commands.Command

/**
 * The navigator of a flow: fragment navigation in [containerId] of [fragmentManager], commands run
 * on the main thread whatever thread the router was called on. Back past the flow's first screen
 * calls [onExit] when there is one (the flow reports it to its parent), otherwise it finishes the
 * activity.
 */
open class CustomNavigator(
    activity: FragmentActivity,
    fragmentManager: FragmentManager = activity.supportFragmentManager,
    containerId: Int = android.R.id.content,
    private val onExit: (() -> Unit)? = null
) : SupportAppNavigator(activity, fragmentManager, containerId) {

    /**
     * Uses the activity's own fragment manager, for a flow that lives in the activity rather than
     * in a fragment.
     */
    constructor(activity: FragmentActivity, containerId: Int, onExit: (() -> Unit)?) :
        this(activity, activity.supportFragmentManager, containerId, onExit)

    override fun applyCommands(commands: Array<out Command>) {
        // runOnUiThread runs at once when already on the UI thread and posts otherwise, so
        // commands from a background thread are applied after the caller returns.
        activity.runOnUiThread { super.applyCommands(commands) }
    }

    override fun activityBack() {
        val exit = onExit
        if (exit != null) exit() else super.activityBack()
    }

    /** The screen shown in the container. */
    internal val currentScreen: Fragment?
        get() = fragmentManager.findFragmentById(containerId)

    /** Puts [fragment] in the container as the flow's first screen, unless the container holds one. */
    internal fun showRootScreen(fragment: Fragment) {
        // After recreation the fragment manager restores the shown fragment itself, and this check
        // keeps a fresh root from replacing it.
        if (fragmentManager.findFragmentById(containerId) == null) {
            // commit is asynchronous, so currentScreen can still be null right after this call.
            fragmentManager.beginTransaction().replace(containerId, fragment).commit()
        }
    }
}
