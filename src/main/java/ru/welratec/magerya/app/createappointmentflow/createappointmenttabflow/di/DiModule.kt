/*
 * Builds the Kodein module for the appointment-creation tab flow. It holds a fragment-scoped
 * coordinator and feature, a per-lifecycle factory for Bindings, and one container-wide
 * CreateReceptionManager. The coordinator takes its navigation router from the container's
 * Cicerone and reports to the parent through the passed-in CoordinatorRouter.
 */
package ru.welratec.magerya.app.createappointmentflow.createappointmenttabflow.di

import android.util.Log
import androidx.lifecycle.Lifecycle
import org.kodein.di.DI
import org.kodein.di.bind
import org.kodein.di.bindFactory
import org.kodein.di.bindSingleton
import org.kodein.di.instance
import org.kodein.di.scoped
import org.kodein.di.singleton
import ru.mellevia.core.di.scopes.CustomFragmentScope
import ru.mellevia.core.unclassifiedcommonmodels.navigation.coordinator.Coordinator
import ru.mellevia.core.unclassifiedcommonmodels.navigation.coordinator.CoordinatorRouter
import ru.welratec.magerya.app.createappointmentflow.createappointmenttabflow.CreateAppointmentFlowCoordinator
import ru.welratec.magerya.app.createappointmentflow.createappointmenttabflow.CreateAppointmentFlowFeature
import ru.welratec.magerya.app.createappointmentflow.createappointmenttabflow.CreateAppointmentFlowView
import ru.welratec.magerya.app.createappointmentflow.createappointmenttabflow.mvi.Bindings
import ru.welratec.magerya.data.managers.CreateReceptionManager
import ru.terrakok.cicerone.Cicerone
import ru.terrakok.cicerone.Router

fun createAppointmentFlowDiModule(
    parentCoordinatorEvent: CoordinatorRouter,
    param: CreateAppointmentFlowView.Param
): DI.Module {
    return DI.Module(name = "app:createAppointmentTabFlowDiModule") {
        // overrides = true lets this Coordinator binding replace one already declared for the same
        // type in the container this module joins.
        bind<Coordinator>(overrides = true) {
            // One coordinator is kept per CustomFragmentScope context, and later lookups in that
            // scope reuse it.
            scoped(CustomFragmentScope).singleton {
                Log.d("TEST01", instance<Cicerone<Router>>().hashCode().toString())
                CreateAppointmentFlowCoordinator(
                    navigationRouter = instance<Cicerone<Router>>().router,
                    parentCoordinatorRouter = parentCoordinatorEvent,
                    createReceptionManager = instance()
                )
            }
        }
        bind<CreateAppointmentFlowFeature> {
            scoped(CustomFragmentScope).singleton {
                CreateAppointmentFlowFeature(context = instance())
            }
        }
        // A new Bindings is built on every call with a Lifecycle argument, but the feature it
        // wraps stays the scoped singleton.
        bindFactory { lifecycleOwner: Lifecycle ->
            Bindings(
                lifecycleOwner = lifecycleOwner,
                feature = instance()
            )
        }

        // Работа с формой создания приема  -----------------------------------------------------------------
        bindSingleton {
          // Bound without a scope, so the coordinator's instance() and every other lookup in this
          // container share one manager.
          CreateReceptionManager()
        }
    }
}
