/*
 * Builds a Kodein module for the doctor details screen. It keeps one feature per fragment scope
 * and makes Bindings on demand from a Lifecycle, wired to that same feature.
 */
package ru.welratec.magerya.app.home.common.doctordetails.di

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
import ru.welratec.magerya.app.home.common.doctordetails.DoctorDetailsFeature
import ru.welratec.magerya.app.home.common.doctordetails.DoctorDetailsView
import ru.welratec.magerya.app.home.common.doctordetails.mvi.Bindings

fun doctorDetailsDiModule(
    parentCoordinatorEvent: CoordinatorRouter,
    param: DoctorDetailsView.Param,
) = DI.Module(name = "app:doctorDetailsDiModule") {

    bind<DoctorDetailsFeature> {
        // Cached per Fragment in CustomFragmentScope, so lookups from one fragment share a
        // feature; the three bare instance() calls are resolved by type from other bindings.
        scoped<Fragment>(CustomFragmentScope).singleton {
            DoctorDetailsFeature(
                parentCoordinatorEvent,
                instance(),
                param,
                instance(),
                instance(),
            )
        }
    }

    // Every call with a Lifecycle builds fresh Bindings, yet each one reuses the scoped feature.
    bindFactory<Lifecycle, Bindings> { lifecycleOwner ->
        Bindings(
            lifecycleOwner = lifecycleOwner,
            feature = instance<DoctorDetailsFeature>(),
            context = instance(),
            param = param,
        )
    }
}
