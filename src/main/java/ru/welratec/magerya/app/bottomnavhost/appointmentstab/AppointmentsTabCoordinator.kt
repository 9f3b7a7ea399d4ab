/*
 * Coordinates the appointments tab by logging every coordinator event and forwarding it to the
 * parent router. Of the constructor arguments only parentCoordinatorEvent is kept. The router,
 * result manager and resource provider are not stored, so the class holds no other state.
 */
package ru.welratec.magerya.app.bottomnavhost.appointmentstab

import android.util.Log

import ru.mellevia.core.unclassifiedcommonmodels.navigation.coordinator.Coordinator
import ru.mellevia.core.unclassifiedcommonmodels.navigation.coordinator.CoordinatorEvent
import ru.mellevia.core.unclassifiedcommonmodels.navigation.coordinator.CoordinatorRouter
import ru.welratec.magerya.common.data.managers.CommonResultManager
import ru.welratec.magerya.common.data.providers.AppointmentResourceProvider
import ru.terrakok.cicerone.Router

class AppointmentsTabCoordinator(
    router: Router,
    commonResultManager: CommonResultManager,
    private val parentCoordinatorEvent: CoordinatorRouter,
    appointmentsResourceProvider: AppointmentResourceProvider
) : Coordinator {

    /**
     * This tab handles no event itself: each is logged under the class name and passed to the
     * parent (the bottom navigation host) unchanged.
     */
    override fun consumeEvent(event: CoordinatorEvent) {
        // The tag is the runtime class name, so a subclass would log under its own name.
        Log.d(javaClass.simpleName, "IncomingEvent: $event")
        parentCoordinatorEvent.sendEvent(event)
    }
}
