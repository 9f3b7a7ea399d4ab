/*
 * Builds a Kodein module that captures the parent router and the filter param, binding a
 * FilterDoctorFeature plus a factory for Bindings; the remaining constructor arguments come from
 * instance() lookups in the container.
 */
package ru.welratec.magerya.app.bottomsheetdoctor.di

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
import ru.welratec.magerya.app.bottomsheetdoctor.FilterDoctorFeature
import ru.welratec.magerya.app.bottomsheetdoctor.FilterDoctorView
import ru.welratec.magerya.app.bottomsheetdoctor.mvi.Bindings

fun filterDoctorDiModule(
    parentCoordinatorEvent: CoordinatorRouter,
    param: FilterDoctorView.Param
) = DI.Module("app:filterDoctorDiModule") {

    bind<FilterDoctorFeature> {
        // One feature per scope context that CustomFragmentScope gives a Fragment, so Bindings
        // share it within that scope.
        scoped<Fragment>(CustomFragmentScope).singleton {
            FilterDoctorFeature(
                parentCoordinatorEvent,
                instance(), param, instance(), instance()
            )
        }
    }
    // Factory binding: each retrieval with a Lifecycle constructs new Bindings rather than caching
    // one.
    bindFactory { lifecycleOwner: Lifecycle ->
        Bindings(
            lifecycleOwner,
            instance(),
            instance(),
            param
        )
    }
}
