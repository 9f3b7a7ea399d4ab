/*
 * Logs each incoming coordinator event and passes every one, unchanged, up to the parent
 * coordinator router; no event is handled at this level.
 */
package ru.welratec.magerya.app.createappointmentflow.common.appointmenttypetabs

import android.content.Context
import android.util.Log
import ru.mellevia.core.unclassifiedcommonmodels.navigation.coordinator.Coordinator
import ru.mellevia.core.unclassifiedcommonmodels.navigation.coordinator.CoordinatorEvent
import ru.mellevia.core.unclassifiedcommonmodels.navigation.coordinator.CoordinatorRouter
import ru.terrakok.cicerone.Router

class AppointmentTypeTabsCoordinator(
    private val navigationRouter: Router,
    private val parentCoordinatorRouter: CoordinatorRouter,
    private val context: Context
) : Coordinator {

    override fun consumeEvent(event: CoordinatorEvent) {
        Log.d(javaClass.simpleName, "IncomingEvent: $event")

        // With only an else branch, each event goes to the parent; an event type handled here
        // needs its own branch above else.
        when (event) {
            else -> parentCoordinatorRouter.sendEvent(event)
        }
    }

}
