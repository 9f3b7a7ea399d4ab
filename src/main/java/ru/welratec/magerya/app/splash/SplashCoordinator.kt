/*
 * Splash coordinator that receives navigation events and only logs them. It holds the router
 * directly, but it holds the context and fragment manager through weak references, so it does not
 * keep them from garbage collection.
 */
package ru.welratec.magerya.app.splash

import android.content.Context
import android.util.Log
import androidx.fragment.app.FragmentManager
import java.lang.ref.WeakReference
import ru.mellevia.core.unclassifiedcommonmodels.navigation.coordinator.Coordinator
import ru.mellevia.core.unclassifiedcommonmodels.navigation.coordinator.CoordinatorEvent
import ru.terrakok.cicerone.Router

class SplashCoordinator(
    private val navigationRouter: Router,
    context: Context,
    fragmentManager: FragmentManager
) : Coordinator {

    private val contextWeak = WeakReference(context)
    private val fragmentManagerWeak = WeakReference(fragmentManager)

    /**
     * Logs each event at debug level, tagged with the class's simple name.
     */
    override fun consumeEvent(event: CoordinatorEvent) {
        Log.d(javaClass.simpleName, "IncomingEvent: $event")
    }
}
