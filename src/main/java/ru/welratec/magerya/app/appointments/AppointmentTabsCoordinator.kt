/*
 * Logs each navigation event from the appointment tabs screen and passes it to the parent
 * coordinator. A cancel event becomes the chat tab's finish event, and every other event is
 * forwarded unchanged.
 */
package ru.welratec.magerya.app.appointments

import android.content.Context
import android.util.Log
import ru.mellevia.core.unclassifiedcommonmodels.navigation.coordinator.Coordinator
import ru.mellevia.core.unclassifiedcommonmodels.navigation.coordinator.CoordinatorEvent
import ru.mellevia.core.unclassifiedcommonmodels.navigation.coordinator.CoordinatorRouter
import ru.welratec.magerya.app.bottomnavhost.chattab.ChatTabView
import ru.terrakok.cicerone.Router

class AppointmentTabsCoordinator(
    private val navigationRouter: Router,
    private val parentCoordinatorRouter: CoordinatorRouter,
    private val context: Context
) : Coordinator {

    override fun consumeEvent(event: CoordinatorEvent) {
        Log.d(javaClass.simpleName, "IncomingEvent: $event")
        // The parent never receives Cancel itself, only the Finish event that replaces it.
        when (event) {
            is AppointmentTabsView.Events.Cancel -> parentCoordinatorRouter.sendEvent(ChatTabView.Events.Finish)
            else -> parentCoordinatorRouter.sendEvent(event)
        }
    }
}
