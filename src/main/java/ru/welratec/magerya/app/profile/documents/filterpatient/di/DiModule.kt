/*
 * Builds a Kodein module for the patient filter screen; the caller's router and param are captured
 * in closures, so the feature and every Bindings get the same param.
 */
package ru.welratec.magerya.app.profile.documents.filterpatient.di

import androidx.lifecycle.Lifecycle
import org.kodein.di.DI
import org.kodein.di.bind
import org.kodein.di.bindFactory
import org.kodein.di.instance
import org.kodein.di.scoped
import org.kodein.di.singleton
import ru.mellevia.core.di.scopes.CustomFragmentScope
import ru.mellevia.core.unclassifiedcommonmodels.navigation.coordinator.CoordinatorRouter
import ru.welratec.magerya.app.profile.documents.filterpatient.FilterPatientFeature
import ru.welratec.magerya.app.profile.documents.filterpatient.FilterPatientView
import ru.welratec.magerya.app.profile.documents.filterpatient.mvi.Bindings

fun filterPatientDiModule(
    parentCoordinatorEvent: CoordinatorRouter,
    param: FilterPatientView.Param
) = DI.Module("app:filterPatientDiModule") {
    bind {
        // One FilterPatientFeature per CustomFragmentScope context, built on first request, with
        // its three instance() arguments resolved by type from the container.
        scoped(CustomFragmentScope).singleton {
            FilterPatientFeature(
                parentCoordinatorEvent,
                instance(),
                param,
                instance(),
                instance()
            )
        }
    }
    // A factory rather than a singleton, so each retrieval with a Lifecycle constructs a new
    // Bindings tied to that lifecycle.
    bindFactory<Lifecycle, Bindings> { lifecycleOwner ->
        Bindings(lifecycleOwner, instance(), instance(), param) }
}
