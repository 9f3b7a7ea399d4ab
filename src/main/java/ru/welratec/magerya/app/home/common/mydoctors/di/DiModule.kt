/*
 * Kodein module that builds the my-doctors feature and its Bindings, taking the router and screen
 * parameter from the caller.
 */
package ru.welratec.magerya.app.home.common.mydoctors.di

import androidx.lifecycle.Lifecycle
import org.kodein.di.DI
import org.kodein.di.bind
import org.kodein.di.bindFactory
import org.kodein.di.instance
import org.kodein.di.scoped
import org.kodein.di.singleton
import ru.mellevia.core.di.scopes.CustomFragmentScope
import ru.mellevia.core.unclassifiedcommonmodels.navigation.coordinator.CoordinatorRouter
import ru.welratec.magerya.app.home.common.mydoctors.MyDoctorsFeature
import ru.welratec.magerya.app.home.common.mydoctors.MyDoctorsView
import ru.welratec.magerya.app.home.common.mydoctors.mvi.Bindings

fun myDoctorsDiModule(
    parentCoordinatorEvent: CoordinatorRouter,
    param: MyDoctorsView.Param
) =
    DI.Module(
        name = "myDoctorsDiModule"
    ) {
        bind {
            // There is one feature per CustomFragmentScope context, so all Bindings in that scope
            // share it.
            scoped(CustomFragmentScope).singleton {
                // The router and param come from the module arguments, and the other three
                // arguments are resolved from the container.
                MyDoctorsFeature(
                    parentCoordinatorEvent,
                    instance(),
                    param,
                    instance(),
                    instance()
                )
            }
        }

        // Each call with a Lifecycle creates new Bindings, because a binder belongs to one
        // lifecycle.
        bindFactory { lifecycleOwner: Lifecycle ->
            Bindings(
                lifecycleOwner,
                instance(),
                instance()
            )
        }
    }
