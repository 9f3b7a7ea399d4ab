/*
 * Builds the Kodein module for the about-app screen: one AboutAppFeature per fragment, made from
 * the given router and param plus one injected dependency, and a Bindings factory that needs a
 * Lifecycle argument.
 */
package ru.welratec.magerya.app.settings.common.aboutapp.di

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
import ru.welratec.magerya.app.settings.common.aboutapp.AboutAppFeature
import ru.welratec.magerya.app.settings.common.aboutapp.AboutAppView
import ru.welratec.magerya.app.settings.common.aboutapp.mvi.Bindings

fun aboutAppDiModule(parentCoordinatorEvent: CoordinatorRouter, param: AboutAppView.Param) = DI.Module(name = "aboutAppDiModule") {

    // In CustomFragmentScope with singleton, each Fragment context gets one shared feature
    // instance, reused until that scope ends.
    bind { scoped<Fragment>(CustomFragmentScope).singleton { AboutAppFeature(parentCoordinatorEvent, instance(), param) } }

    // Unlike the feature, every factory call builds a fresh Bindings, with two constructor
    // arguments resolved by type.
    bindFactory<Lifecycle, Bindings> { lifecycleOwner ->
        Bindings(
            lifecycleOwner,
            instance(),
            instance(),
        )
    }
}
