/*
 * Builds the Kodein module for one chat screen, capturing the caller's router, screen parameter
 * and optional time capsule in its bindings. ChatFeature is kept per Fragment in
 * CustomFragmentScope. Bindings are created per Lifecycle and take the feature from the same
 * container. SocketHelper is a container-wide singleton pointed at this chat's socket address.
 */
package ru.welratec.magerya.app.chat.di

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
import ru.welratec.magerya.app.chat.ChatFeature
import ru.welratec.magerya.app.chat.ChatView
import ru.welratec.magerya.app.chat.mvi.Bindings
import ru.welratec.magerya.data.managers.SocketHelper

fun chatDiModule(
    parentCoordinatorEvent: CoordinatorRouter,
    param: ChatView.Param,
    featureTimeCapsule: AndroidTimeCapsule?
) =
    DI.Module("chatDiModule") {
        bind<ChatFeature> {
            // One ChatFeature is created and reused for each Fragment in CustomFragmentScope, so
            // resolving it needs that Fragment as the scope context.
            scoped<Fragment>(CustomFragmentScope).singleton {
                ChatFeature(
                    coordinatorRouter = parentCoordinatorEvent,
                    context = instance(),
                    param = param,
                    timeCapsule = featureTimeCapsule,
                    chatInteractor = instance(),
                    userManager = instance(),
                    socketInfoManager = instance(),
                    galleryManager = instance(),
                    commonResultManager = instance(),
                    cameraCaptureResultManager = instance(),
                    resultManager = instance(),
                    socketHelper = instance(),
                    activityResultManager = instance()
                )
            }
        }

        // Every factory call builds a new Bindings for the given Lifecycle, while its feature
        // resolves to the scoped ChatFeature rather than a new one.
        bindFactory<Lifecycle, Bindings> { lifecycleOwner: Lifecycle ->
            Bindings(
                lifecycleOwner = lifecycleOwner,
                feature = instance(),
                context = instance()
            )
        }
        bind<SocketHelper> {
            singleton {
                // The SOCKET_CHAT_URL string is used as a format pattern with the chat id as its
                // argument, read from chatId or from chat.id depending on the Param case.
                SocketHelper(
                    userManager = instance(),
                    socketInfoManager = instance(),
                    socketUtils = instance(),
                    baseUrl = String.format(
                        instance<String>("SOCKET_CHAT_URL"),
                        when (param) {
                            is ChatView.Param.WithId -> param.chatId.toString()
                            is ChatView.Param.WithFullModel -> param.chat.id.toString()
                        }
                    )
                )
            }
        }
    }
