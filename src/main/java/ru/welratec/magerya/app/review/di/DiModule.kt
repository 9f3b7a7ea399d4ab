/*
 * Builds a Kodein DI module for the review screen. It provides a ReviewFeature kept per Fragment
 * and a factory that makes Bindings from a Lifecycle. Bindings resolves ReviewFeature and
 * UserManager from the surrounding container, so Context, PrefsManager and UserManager must be
 * bound elsewhere.
 */
package ru.welratec.magerya.app.review.di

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
import ru.welratec.magerya.app.review.ReviewFeature
import ru.welratec.magerya.app.review.mvi.Bindings
import ru.welratec.magerya.common.data.managers.PrefsManager
import ru.welratec.magerya.common.data.managers.UserManager

/**
 * The router is captured by the module lambda and handed to each ReviewFeature this module
 * creates.
 */
fun reviewDiModule(parentCoordinatorEvent: CoordinatorRouter) =
    DI.Module(name = "reviewDiModule") {
        bind {
            // Within CustomFragmentScope, one ReviewFeature is created per Fragment, and later
            // lookups for that fragment return the cached instance.
            scoped<Fragment>(CustomFragmentScope).singleton {
                ReviewFeature(
                    parentCoordinatorEvent,
                    instance<Context>(),
                    instance<PrefsManager>(),
                    instance<UserManager>()
                )
            }
        }

        // This binding is not cached, so each call with a Lifecycle builds a new Bindings.
        bindFactory { lifecycleOwner: Lifecycle ->
            Bindings(
                lifecycleOwner,
                instance<ReviewFeature>(),
                instance<UserManager>()
            )
        }
    }
