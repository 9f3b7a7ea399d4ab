/*
 * Builds a Kodein module for the online payment screen from a caller-supplied router and param,
 * binding a fragment-scoped feature singleton and a factory that makes Bindings for a given
 * Lifecycle.
 */
package ru.welratec.magerya.app.createappointmentflow.common.onlinepayment.di

import androidx.lifecycle.Lifecycle
import org.kodein.di.DI
import org.kodein.di.bind
import org.kodein.di.bindFactory
import org.kodein.di.instance
import org.kodein.di.scoped
import org.kodein.di.singleton
import ru.mellevia.core.di.scopes.CustomFragmentScope
import ru.mellevia.core.unclassifiedcommonmodels.navigation.coordinator.CoordinatorRouter
import ru.welratec.magerya.app.createappointmentflow.common.onlinepayment.OnlinePaymentFeature
import ru.welratec.magerya.app.createappointmentflow.common.onlinepayment.OnlinePaymentView
import ru.welratec.magerya.app.createappointmentflow.common.onlinepayment.mvi.Bindings

fun onlinePaymentDiModule(
    parentCoordinatorEvent: CoordinatorRouter,
    param: OnlinePaymentView.Param
) =
    DI.Module("onlinePaymentDiModule") {

        // One feature instance per fragment scope
        bind {
            scoped(CustomFragmentScope).singleton {
                // Router and param come from the function arguments; both instance() calls are
                // resolved by their inferred types when the singleton is first requested.
                OnlinePaymentFeature(
                    parentCoordinatorEvent,
                    instance(),
                    param,
                    instance()
                )
            }
        }

        // Not scoped, so each factory call creates a new Bindings.
        bindFactory { lifecycleOwner: Lifecycle ->
            Bindings(
                lifecycleOwner,
                instance()
            )
        }
    }
