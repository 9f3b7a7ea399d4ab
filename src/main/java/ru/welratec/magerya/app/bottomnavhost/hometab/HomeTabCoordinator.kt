/*
 * Acts as the home tab's coordinator, handling no event itself. Each incoming event is logged
 * under the class name, then passed unchanged to the parent coordinator router, so the parent
 * decides what every home tab event does.
 */
package ru.welratec.magerya.app.bottomnavhost.hometab

import android.util.Log

import ru.mellevia.core.unclassifiedcommonmodels.navigation.coordinator.Coordinator
import ru.mellevia.core.unclassifiedcommonmodels.navigation.coordinator.CoordinatorEvent
import ru.mellevia.core.unclassifiedcommonmodels.navigation.coordinator.CoordinatorRouter
import ru.terrakok.cicerone.Router

class HomeTabCoordinator(
    private val navigationRouter: Router,
    private val parentCoordinatorRouter: CoordinatorRouter
) : Coordinator {
    override fun consumeEvent(event: CoordinatorEvent) {
        Log.d(this.javaClass.simpleName, "IncomingEvent: $event")

        parentCoordinatorRouter.sendEvent(event)
    }

}
