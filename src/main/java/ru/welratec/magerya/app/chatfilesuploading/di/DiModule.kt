/*
 * Builds a Kodein module for the chat files uploading screen that holds a single feature per
 * fragment scope and a factory for Bindings keyed by a Lifecycle. Context and chatInteractor are
 * resolved from the container, since this module does not bind them.
 */
package ru.welratec.magerya.app.chatfilesuploading.di

import androidx.lifecycle.Lifecycle
import org.kodein.di.DI
import org.kodein.di.bind
import org.kodein.di.bindFactory
import org.kodein.di.instance
import org.kodein.di.scoped
import org.kodein.di.singleton
import ru.mellevia.core.di.scopes.CustomFragmentScope
import ru.mellevia.core.unclassifiedcommonmodels.navigation.coordinator.CoordinatorRouter
import ru.welratec.magerya.app.chatfilesuploading.ChatFilesUploadingFeature
import ru.welratec.magerya.app.chatfilesuploading.ChatFilesUploadingView
import ru.welratec.magerya.app.chatfilesuploading.mvi.Bindings

fun chatFilesUploadingDiModule(
    parentCoordinatorEvent: CoordinatorRouter,
    param: ChatFilesUploadingView.Param
): DI.Module = DI.Module(name = "app:chatFilesUploadingDiModule") {
    bind {
        // A single feature exists per scope instance. It keeps the router and param captured from
        // this function's arguments.
        scoped(CustomFragmentScope).singleton {
            ChatFilesUploadingFeature(
                coordinatorRouter = parentCoordinatorEvent,
                context = instance(),
                param = param,
                chatInteractor = instance()
            )
        }
    }

    // Each call creates new Bindings, but all of them share the scoped feature.
    bindFactory { lifecycleOwner: Lifecycle ->
        Bindings(
            lifecycleOwner = lifecycleOwner,
            feature = instance(),
            context = instance()
        )
    }
}
