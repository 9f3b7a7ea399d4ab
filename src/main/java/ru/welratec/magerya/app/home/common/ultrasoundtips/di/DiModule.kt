/*
 * Builds a Kodein module for the ultrasound tips screen, capturing the given router and param in
 * its bindings.
 */
package ru.welratec.magerya.app.home.common.ultrasoundtips.di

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
import ru.welratec.magerya.app.home.common.ultrasoundtips.UltrasoundTipsFeature
import ru.welratec.magerya.app.home.common.ultrasoundtips.UltrasoundTipsView
import ru.welratec.magerya.app.home.common.ultrasoundtips.mvi.Bindings

fun ultrasoundTipsDiModule(
    parentCoordinatorEvent: CoordinatorRouter,
    param: UltrasoundTipsView.Param
) = DI.Module("ultrasoundTipsDiModule") {

    bind<UltrasoundTipsFeature> {
        // Kept once per Fragment context within CustomFragmentScope, so repeated lookups from the
        // same fragment share one feature.
        scoped<Fragment>(CustomFragmentScope).singleton {
            UltrasoundTipsFeature(parentCoordinatorEvent, instance(), param)
        }
    }

    // Factory without caching: each lookup with a Lifecycle builds new Bindings, resolving its
    // other two arguments from the container.
    bindFactory { lifecycleOwner: Lifecycle ->
        Bindings(lifecycleOwner, instance(), instance())
    }

}
