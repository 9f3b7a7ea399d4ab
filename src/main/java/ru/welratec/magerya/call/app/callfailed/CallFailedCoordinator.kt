/*
 * Turns coordinator events from the call-failed flow into Cicerone navigation, logging every
 * incoming event first. CancelCall leads to the root screen from RootScreenProvider, and any other
 * event is only logged.
 */
package ru.welratec.magerya.call.app.callfailed

import android.content.Context
import android.util.Log
import ru.mellevia.core.unclassifiedcommonmodels.navigation.coordinator.Coordinator
import ru.mellevia.core.unclassifiedcommonmodels.navigation.coordinator.CoordinatorEvent
import ru.welratec.magerya.common.data.models.interfaces.RootScreenProvider
import ru.terrakok.cicerone.Router

class CallFailedCoordinator(
    private val navigationRouter: Router,
    context: Context,
    private val rootScreenProvider: RootScreenProvider
) : Coordinator {

    override fun consumeEvent(event: CoordinatorEvent) {
        Log.d(this::class.java.simpleName, "IncomingEvent: $event")
        when (event) {
            is CallFailedFeature.Events.CancelCall -> {
                // replaceScreen swaps the current screen rather than pushing, so back does not
                // return to the failed call.
                navigationRouter.replaceScreen(rootScreenProvider.screen)
            }
        }
    }

}
