/*
 * Builds a Kodein module that keeps one BloodPressureAddFeature per fragment scope and supplies a
 * factory that makes Bindings from a Lifecycle, wiring that feature together with the UserManager.
 */
package ru.welratec.magerya.app.home.health.bloodpressureadd.di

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
import ru.welratec.magerya.app.home.health.bloodpressureadd.BloodPressureAddFeature
import ru.welratec.magerya.app.home.health.bloodpressureadd.mvi.Bindings
import ru.welratec.magerya.common.data.managers.UserManager

fun bloodPressureAddDiModule(parentCoordinatorEvent: CoordinatorRouter): DI.Module = DI.Module(
    "bloodPressureAddDiModule"
) {
    bind {
        // Singleton inside CustomFragmentScope keyed by Fragment, so repeated lookups for one
        // fragment share a feature.
        scoped<Fragment>(CustomFragmentScope).singleton {
            // Both instance() arguments are resolved by type from the enclosing container.
            BloodPressureAddFeature(parentCoordinatorEvent, instance(), instance())
        }
    }

    // Each factory call creates new Bindings for the given lifecycle while reusing the scoped
    // feature.
    bindFactory<Lifecycle, Bindings> { lifecycle ->
        Bindings(lifecycle, instance<BloodPressureAddFeature>(), instance<UserManager>())
    }
}
