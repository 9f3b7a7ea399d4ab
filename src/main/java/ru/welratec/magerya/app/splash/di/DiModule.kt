/*
 * Registers the splash screen's Kodein bindings: a coordinator per lifecycle owner and fragment
 * manager, one feature per activity, and a factory that pairs a Lifecycle with that feature, so
 * bindings share the feature of the activity scope they are resolved in.
 */
package ru.welratec.magerya.app.splash.di

import android.app.Activity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import org.kodein.di.DI
import org.kodein.di.bind
import org.kodein.di.bindFactory
import org.kodein.di.instance
import org.kodein.di.multiton
import org.kodein.di.scoped
import org.kodein.di.singleton
import org.kodein.di.android.x.AndroidLifecycleScope
import ru.mellevia.core.di.scopes.CustomActivityScope
import ru.mellevia.core.unclassifiedcommonmodels.navigation.coordinator.Coordinator
import ru.welratec.magerya.app.splash.SplashCoordinator
import ru.welratec.magerya.app.splash.SplashFeature
import ru.welratec.magerya.app.splash.mvi.Bindings
import ru.terrakok.cicerone.Cicerone
import ru.terrakok.cicerone.Router

fun splashContainerDiModule() = DI.Module(name = "splashContainerDiModule") {
    // Within one owner's scope, the same FragmentManager returns the same coordinator, and another
    // FragmentManager builds a new one.
    bind<Coordinator>() with scoped<LifecycleOwner>(AndroidLifecycleScope).multiton { fragmentManager: FragmentManager ->
        SplashCoordinator(instance<Cicerone<Router>>().router, instance(), fragmentManager)
    }

    bind<SplashFeature>() with scoped<Activity>(CustomActivityScope).singleton {
        SplashFeature(instance(), instance())
    }

    // Not scoped, so each call creates new Bindings.
    bindFactory<Lifecycle, Bindings> { lifecycleOwner ->
        Bindings(lifecycleOwner, instance<SplashFeature>())
    }
}
