/*
 * Wires a Kodein module for the appointment result screen, keeping one AppointmentResultFeature
 * per fragment scope and building a new Bindings for each Lifecycle, with both using the router
 * and param captured here.
 */
package ru.welratec.magerya.app.createappointmentflow.common.appointmentresult.di

import android.content.Context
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
import ru.welratec.magerya.app.createappointmentflow.common.appointmentresult.AppointmentResultFeature
import ru.welratec.magerya.app.createappointmentflow.common.appointmentresult.AppointmentResultView
import ru.welratec.magerya.app.createappointmentflow.common.appointmentresult.mvi.Bindings
import ru.welratec.magerya.common.data.managers.UserManager

fun appointmentResultDiModule(parentCoordinatorEvent: CoordinatorRouter, param: AppointmentResultView.Param) = DI.Module(name = "app:appointmentResultDiModule") {

    bind {
        // The feature is a singleton within CustomFragmentScope for a Fragment, so every Bindings
        // built in that fragment's context resolves the same feature instance.
        scoped<Fragment>(CustomFragmentScope).singleton {
            AppointmentResultFeature(
                parentCoordinatorEvent,
                instance<Context>(),
                param,
                instance<UserManager>()
            )
        }
    }

    // Being a factory, this builds a new Bindings on every call for the given Lifecycle and caches
    // nothing.
    bindFactory<Lifecycle, Bindings> {
        lifecycleOwner ->
        Bindings(
            lifecycleOwner,
            instance<AppointmentResultFeature>(),
            instance<Context>(),
            param
        )
    }
}
