/*
 * Acts as the profile tab's Coordinator: each incoming CoordinatorEvent is logged and then handed
 * on, unchanged, to the parent CoordinatorRouter, so no event is handled at this level.
 */
package ru.welratec.magerya.app.bottomnavhost.profiletab

import android.util.Log

import ru.mellevia.core.unclassifiedcommonmodels.navigation.coordinator.Coordinator
import ru.mellevia.core.unclassifiedcommonmodels.navigation.coordinator.CoordinatorEvent
import ru.mellevia.core.unclassifiedcommonmodels.navigation.coordinator.CoordinatorRouter
import ru.terrakok.cicerone.Router

class ProfileTabCoordinator(
    private val navigationRouter: Router,
    private val parentCoordinatorRouter: CoordinatorRouter,
) : Coordinator {

    override fun consumeEvent(event: CoordinatorEvent) {
        // The debug log tag is the simple name of the runtime class.
        Log.d(javaClass.simpleName, "IncomingEvent: $event")
        parentCoordinatorRouter.sendEvent(event)
    }

}
