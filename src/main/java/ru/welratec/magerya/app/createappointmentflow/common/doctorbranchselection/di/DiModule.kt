/*
 * Builds the Kodein module for the doctor branch selection screen, capturing the parent router and
 * screen param when the module is created. The feature is held once per Fragment scope, and each
 * Bindings made by the Lifecycle factory is given that feature along with the same param.
 */
package ru.welratec.magerya.app.createappointmentflow.common.doctorbranchselection.di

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
import ru.welratec.magerya.app.createappointmentflow.common.doctorbranchselection.DoctorBranchSelectionFeature
import ru.welratec.magerya.app.createappointmentflow.common.doctorbranchselection.DoctorBranchSelectionView
import ru.welratec.magerya.app.createappointmentflow.common.doctorbranchselection.mvi.Bindings

/**
 * The param is passed both to the feature and to Bindings, so both see the same screen input.
 */
internal fun doctorBranchSelectionDiModule(parentCoordinatorEvent: CoordinatorRouter, param: DoctorBranchSelectionView.Param) =
    DI.Module("app:doctorBranchSelectionDiModule") {

        bind {
            // Scoped singleton: one feature per Fragment in CustomFragmentScope, so it can only be
            // resolved with a Fragment context.
            scoped<Fragment>(CustomFragmentScope).singleton {
                DoctorBranchSelectionFeature(
                    coordinatorRouter = parentCoordinatorEvent,
                    context = instance(),
                    param = param,
                    appointmentsInteractor = instance(),
                    createReceptionManager = instance(),
                    userManager = instance(),
                    commonResultManager = instance(),
                    appointmentChecker = instance(),
                    resourceProvider = instance(),
                )
            }
        }

        // Creates a new Bindings per call; instance() for feature resolves the scoped singleton
        // above.
        bindFactory { lifecycleOwner: Lifecycle ->
            Bindings(
                lifecycleOwner = lifecycleOwner,
                feature = instance(),
                context = instance(),
                param = param,
                createReceptionManager = instance(),
            )
        }
    }
