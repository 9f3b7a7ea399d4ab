/*
 * Provides the web view screen's Kodein bindings. One WebViewFeature is kept per fragment in
 * CustomFragmentScope, built from the caller's router and a container-resolved dependency. A
 * factory makes Bindings for a Lifecycle from that scoped feature.
 */
package ru.welratec.magerya.app.webview.di

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import org.kodein.di.DI
import org.kodein.di.bind
import org.kodein.di.bindFactory
import org.kodein.di.instance
import org.kodein.di.scoped
import org.kodein.di.singleton
import ru.mellevia.core.di.scopes.CustomFragmentScope
import ru.mellevia.core.unclassifiedcommonmodels.navigation.coordinator.CoordinatorRouter
import ru.welratec.magerya.app.webview.WebViewFeature
import ru.welratec.magerya.app.webview.mvi.Bindings

fun webViewDiModule(parentCoordinatorEvent: CoordinatorRouter) = DI.Module("webViewDiModule") {

    // One WebViewFeature per Fragment in CustomFragmentScope; every lookup with the same fragment
    // gets that instance.
    bind { scoped<Fragment>(CustomFragmentScope).singleton {
        // Both arguments are passed by position, so their order must match WebViewFeature's
        // constructor.
        WebViewFeature(
            parentCoordinatorEvent,
            instance()
        )
    } }

    // Each call builds a new Bindings for the Lifecycle passed in; nothing is cached.
    bindFactory { lifecycleOwner: Lifecycle ->
        Bindings(
            lifecycleOwner,
            instance()
        )
    }
}
