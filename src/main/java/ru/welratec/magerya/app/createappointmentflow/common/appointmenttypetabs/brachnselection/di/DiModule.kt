/*
 * Builds a Kodein module for the branch selection screen: one BranchSelectionFeature per fragment
 * scope, built from the caller's router and screen parameter plus four dependencies from the
 * container, and a factory that makes Bindings for a given Lifecycle from three more.
 */
package ru.welratec.magerya.app.createappointmentflow.common.appointmenttypetabs.brachnselection.di

import androidx.lifecycle.Lifecycle
import org.kodein.di.DI
import org.kodein.di.bind
import org.kodein.di.bindFactory
import org.kodein.di.instance
import org.kodein.di.scoped
import org.kodein.di.singleton
import ru.mellevia.core.di.scopes.CustomFragmentScope
import ru.mellevia.core.unclassifiedcommonmodels.navigation.coordinator.CoordinatorRouter
import ru.welratec.magerya.app.createappointmentflow.common.appointmenttypetabs.brachnselection.BranchSelectionFeature
import ru.welratec.magerya.app.createappointmentflow.common.appointmenttypetabs.brachnselection.BranchSelectionView
import ru.welratec.magerya.app.createappointmentflow.common.appointmenttypetabs.brachnselection.mvi.Bindings

/**
 * Both arguments are captured by the closures below, so each call gives a module tied to one
 * router and one Param.
 */
fun branchSelectionDiModule(
    parentCoordinatorEvent: CoordinatorRouter,
    param: BranchSelectionView.Param
) = DI.Module("app:branchSelectionDiModule") {

    bind {
        // Scoped singleton: the feature is built once per CustomFragmentScope context and shared
        // by every lookup within it.
        scoped(CustomFragmentScope).singleton {
            // Each instance() is resolved by the type of its constructor parameter, on first
            // retrieval rather than when the module is built.
            BranchSelectionFeature(
                parentCoordinatorEvent, instance(), param,
                instance(),
                instance(),
                instance()
            )
        }
    }

    // Bindings are created per lifecycle
    bindFactory<Lifecycle, Bindings> { lifecycleOwner: Lifecycle ->
        Bindings(
            lifecycleOwner, instance(), instance(),
            instance()
        )
    }
}
