/*
 * Handles coordinator events for the chat tab and logs each incoming event under the class name. A
 * cancel event from ChatTabsView is turned into this tab's Finish event. Every other event is
 * forwarded unchanged to the parent coordinator router.
 */
package ru.welratec.magerya.app.bottomnavhost.chattab

import android.util.Log

import ru.mellevia.core.unclassifiedcommonmodels.navigation.coordinator.Coordinator
import ru.mellevia.core.unclassifiedcommonmodels.navigation.coordinator.CoordinatorEvent
import ru.mellevia.core.unclassifiedcommonmodels.navigation.coordinator.CoordinatorRouter
import ru.welratec.magerya.app.chattabs.ChatTabsView
import ru.terrakok.cicerone.Router

class ChatTabCoordinator(
    private val navigationRouter: Router,
    private val parentCoordinatorRouter: CoordinatorRouter,
) : Coordinator {

    override fun consumeEvent(event: CoordinatorEvent) {
        Log.d("${javaClass.simpleName}", "IncomingEvent: $event")
        when (event) {
            is ChatTabsView.Events.Cancel -> {
                // The parent receives Finish in place of the nested Cancel, so it closes the chat
                // tab itself.
                parentCoordinatorRouter.sendEvent(ChatTabView.Events.Finish)
            }
            else -> parentCoordinatorRouter.sendEvent(event)
        }
    }

}
