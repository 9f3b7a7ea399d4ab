/*
 * Tab-level coordinator that logs each incoming event under its own class name and hands it
 * unchanged to the parent coordinator router, handling nothing itself.
 */
package ru.welratec.magerya.app.bottomnavhost.analysistab

import android.util.Log
import ru.mellevia.core.unclassifiedcommonmodels.navigation.coordinator.Coordinator
import ru.mellevia.core.unclassifiedcommonmodels.navigation.coordinator.CoordinatorEvent
import ru.mellevia.core.unclassifiedcommonmodels.navigation.coordinator.CoordinatorRouter
import ru.terrakok.cicerone.Router

class AnalysisTabCoordinator(
    private val navigationRouter: Router,
    private val parentCoordinatorRouter: CoordinatorRouter
) : Coordinator {

    override fun consumeEvent(event: CoordinatorEvent) {
        Log.d("${this.javaClass.simpleName}", "IncomingEvent: $event")
        // No event is filtered or consumed here, so the parent router receives each one and
        // decides what it means.
        parentCoordinatorRouter.sendEvent(event)
    }
}
