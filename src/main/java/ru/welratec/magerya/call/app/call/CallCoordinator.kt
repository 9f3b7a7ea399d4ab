/*
 * Turns events raised by the call screen into router navigation. A finish event closes the whole
 * chain, while a failed call replaces the current screen with the failure screen, passing along
 * the reason and user names.
 */
package ru.welratec.magerya.call.app.call

import android.content.Context
import android.util.Log
import androidx.fragment.app.FragmentManager
import java.lang.ref.WeakReference
import ru.mellevia.core.unclassifiedcommonmodels.navigation.coordinator.Coordinator
import ru.mellevia.core.unclassifiedcommonmodels.navigation.coordinator.CoordinatorEvent
import ru.welratec.magerya.call.CallScreens
import ru.terrakok.cicerone.Router

class CallCoordinator(
        private val navigationRouter: Router,
        context: Context,
        fragmentManager: FragmentManager
) : Coordinator {

    /**
     * These are held weakly so this coordinator does not keep the context or fragment manager
     * alive.
     */
    private val contextWeak = WeakReference(context)
    private val fragmentManagerWeak = WeakReference(fragmentManager)

    override fun consumeEvent(event: CoordinatorEvent) {
        Log.d(javaClass.simpleName, "IncomingEvent: $event")

        when (event) {
            is CallView.Events.Finish -> navigationRouter.finishChain()
            is CallView.Events.CallFailed -> navigationRouter.replaceScreen(CallScreens.CallFailed(event.reason, event.displayName, event.userName))
        }
    }
}
