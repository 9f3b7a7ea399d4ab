/*
 * Supplies the profile screen's Kodein bindings: a ProfileFeature kept once per fragment in
 * CustomFragmentScope, and a Bindings factory keyed by Lifecycle. The feature combines this
 * function's arguments with the context, interactors and managers resolved from the container. The
 * Bindings get the scoped feature and a context.
 */
package ru.welratec.magerya.app.profile.di

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import com.badoo.mvicore.android.AndroidTimeCapsule
import org.kodein.di.DI
import org.kodein.di.bind
import org.kodein.di.bindFactory
import org.kodein.di.instance
import org.kodein.di.scoped
import org.kodein.di.singleton
import ru.mellevia.core.di.scopes.CustomFragmentScope
import ru.mellevia.core.unclassifiedcommonmodels.navigation.coordinator.CoordinatorRouter
import ru.welratec.magerya.app.profile.ProfileFeature
import ru.welratec.magerya.app.profile.ProfileView
import ru.welratec.magerya.app.profile.mvi.Bindings

/**
 * The three arguments are captured by the module and handed straight to the feature; they are
 * never looked up in the container. A null time capsule is passed through unchanged.
 */
fun profileDiModule(
  parentCoordinatorEvent: CoordinatorRouter,
  param: ProfileView.Param,
  featureTimeCapsule: AndroidTimeCapsule?
) =
  DI.Module(
    name = "profileDiModule",
    init = {
      // One feature instance per fragment scope
      bind { scoped<Fragment>(CustomFragmentScope).singleton {
        // Because the singleton is per scope, the captured featureTimeCapsule is read only when
        // the first feature in each fragment scope is built. Later lookups in that scope return
        // the same feature.
        ProfileFeature(
          coordinatorRouter = parentCoordinatorEvent,
          context = instance(),
          param = param,
          authInteractor = instance(),
          agreementsInteractor = instance(),
          userManager = instance(),
          prefsManager = instance(),
          timeCapsule = featureTimeCapsule
        )
      } }

      bindFactory {
        // A new Bindings is built on each call for the given lifecycle, while the feature is
        // looked up from the container rather than created here.
        lifecycle: Lifecycle ->
        Bindings(
          lifecycleOwner = lifecycle,
          feature = instance(),
          context = instance()
        )
      }
    }
  )
