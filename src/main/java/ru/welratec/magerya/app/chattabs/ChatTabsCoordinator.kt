/*
 * Handles chat tabs coordinator events by logging each one under the class's simple name. It then
 * passes the event unchanged to the parent coordinator router, so the parent decides how to react.
 */
package ru.welratec.magerya.app.chattabs

import android.content.Context
import android.util.Log
import ru.mellevia.core.unclassifiedcommonmodels.navigation.coordinator.Coordinator
import ru.mellevia.core.unclassifiedcommonmodels.navigation.coordinator.CoordinatorEvent
import ru.mellevia.core.unclassifiedcommonmodels.navigation.coordinator.CoordinatorRouter
import ru.terrakok.cicerone.Router

class ChatTabsCoordinator(
    private val navigationRouter: Router,
    private val parentCoordinatorRouter: CoordinatorRouter,
    private val context: Context
) : Coordinator {

    override fun consumeEvent(event: CoordinatorEvent) {
        Log.d(javaClass.simpleName, "IncomingEvent: $event")
        parentCoordinatorRouter.sendEvent(event)
    }


}
