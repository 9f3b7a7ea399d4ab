/*
 * Builds a Kodein module for the patient passport screen: one PatientPassportFeature per fragment
 * scope, plus a factory that makes Bindings from a Lifecycle.
 */
package ru.welratec.magerya.app.patientpassport.di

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
import ru.welratec.magerya.app.patientpassport.PatientPassportFeature
import ru.welratec.magerya.app.patientpassport.PatientPassportView
import ru.welratec.magerya.app.patientpassport.mvi.Bindings

fun patientPassportDiModule(
    parentCoordinatorEvent: CoordinatorRouter, param: PatientPassportView.Param
) = DI.Module("patientPassportDiModule") {

    bind {
        // Kept once per Fragment in CustomFragmentScope; each instance() call is resolved from the
        // container by the constructor parameter's type.
        scoped<Fragment>(CustomFragmentScope).singleton {
            PatientPassportFeature(
                parentCoordinatorEvent,
                instance(),
                instance(),
                instance(),
                param
            )
        }
    }

    // Unlike the feature, a new Bindings is made on every factory call.
    bindFactory { lifecycleOwner: Lifecycle ->
        Bindings(lifecycleOwner, instance(), instance())
    }
}
