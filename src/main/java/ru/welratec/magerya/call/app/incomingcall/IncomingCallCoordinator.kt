/*
 * Turns incoming-call feature events into Cicerone navigation. Accepting a call or finishing
 * replaces the current screen, while settings is pushed on top. Every event is logged before it is
 * handled.
 */
package ru.welratec.magerya.call.app.incomingcall

import android.content.Context
import android.util.Log
import ru.mellevia.core.unclassifiedcommonmodels.navigation.coordinator.Coordinator
import ru.mellevia.core.unclassifiedcommonmodels.navigation.coordinator.CoordinatorEvent
import ru.welratec.magerya.call.CallScreens
import ru.welratec.magerya.common.CommonScreens
import ru.welratec.magerya.common.data.models.interfaces.RootScreenProvider
import ru.terrakok.cicerone.Router

class IncomingCallCoordinator(
    private val navigationRouter: Router,
    context: Context,
    private val rootScreenProvider: RootScreenProvider
) : Coordinator {

    /**
     * Any event not matched below is logged but causes no navigation.
     */
    override fun consumeEvent(event: CoordinatorEvent) {
        Log.d(this::class.java.simpleName, "IncomingEvent: $event")
        // MakeCall and Finish replace the current screen, so back skips the incoming-call screen;
        // MakeCall also passes the caller's username with a true flag to CallScreens.Call.
        when (event) {
            is IncomingCallFeature.Events.MakeCall ->
                navigationRouter.replaceScreen(CallScreens.Call(event.username, true))
            is IncomingCallFeature.Events.OpenSettings ->
                navigationRouter.navigateTo(CommonScreens.Settings)
            is IncomingCallFeature.Events.Finish ->
                navigationRouter.replaceScreen(rootScreenProvider.screen)
        }
    }
}
