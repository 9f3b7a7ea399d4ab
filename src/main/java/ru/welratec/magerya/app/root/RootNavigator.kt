/*
 * Applies Cicerone commands on the UI thread after hiding the keyboard. When back leaves the root
 * screen, it sends the task to the background instead of finishing the activity.
 */
package ru.welratec.magerya.app.root

import androidx.fragment.app.FragmentActivity

import ru.mellevia.core.ext.closeKeyboard
import ru.terrakok.cicerone.android.support.SupportAppNavigator
import ru.terrakok.cicerone.commands.Command

class RootNavigator(
    activity: FragmentActivity,
    containerId: Int,
) : SupportAppNavigator(activity, containerId) {

    override fun applyCommands(commands: Array<out Command>) {
        activity.runOnUiThread {
            activity.closeKeyboard()
            super.applyCommands(commands)
        }
    }

    override fun activityBack() {
        activity.moveTaskToBack(true)
    }

}
