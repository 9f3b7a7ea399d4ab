/*
 * Builds a Kodein module that supplies a scope-cached feature, built from the caller's arguments
 * plus container lookups, and a factory that makes new Bindings for each Lifecycle.
 */
package ru.welratec.magerya.app.profile.documents.di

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
import ru.welratec.magerya.app.profile.documents.MyDocumentsFeature
import ru.welratec.magerya.app.profile.documents.MyDocumentsView
import ru.welratec.magerya.app.profile.documents.mvi.Bindings

fun myDocumentsDiModule(
    parentCoordinatorEvent: CoordinatorRouter,
    param: MyDocumentsView.Param,
    featureTimeCapsule: AndroidTimeCapsule?,
): DI.Module = DI.Module(name = "myDocumentsDiModule") {

    bind {
        // Cached per CustomFragmentScope context, so lookups within one scope share a feature; its
        // instance() arguments are resolved on first creation.
        scoped(CustomFragmentScope).singleton {
            MyDocumentsFeature(
                parentCoordinatorEvent,
                instance(),
                param,
                featureTimeCapsule,
                instance(),
                instance()
            )
        }
    }

    // Unlike the feature, each call with a Lifecycle builds a fresh Bindings.
    bindFactory<Lifecycle, Bindings> { lifecycleOwner ->
        Bindings(
            lifecycleOwner,
            instance(),
            instance(),
            instance()
        )
    }

}
