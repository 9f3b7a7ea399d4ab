package ru.welratec.magerya.di

import com.melbevex.sdk.Melbevex
import com.melbevex.sdk.client.ClientConfig
import com.melbevex.sdk.client.IClient
import com.melbevex.sdk.hardware.IAudioDeviceManager
import org.kodein.di.DI
import org.kodein.di.bind
import org.kodein.di.bindProvider
import org.kodein.di.eagerSingleton
import org.kodein.di.instance
import ru.welratec.magerya.call.data.managers.VoxCallManager
import ru.welratec.magerya.call.data.managers.VoxClientManager
import java.util.concurrent.Executors

/**
 * Eager singletons are built as soon as the container is created and then shared, while the
 * provider binding below is evaluated again on every lookup.
 */
fun melbevexDiModule() =
    DI.Module("melbevexDiModule", init = {
        bind<IClient>() with eagerSingleton {
            // The client is built with a default ClientConfig.
            val config = ClientConfig()
            // The client gets its own single-thread executor, and the middle argument is resolved
            // from the container by its parameter type.
            Melbevex.getClientInstance(
                Executors.newSingleThreadExecutor(),
                instance(),
                config
            )
        }

        bind<VoxCallManager>() with eagerSingleton {
            // This manager receives the same IClient singleton that VoxClientManager gets.
            VoxCallManager(
                client = instance(),
                appContext = instance(),
                audioDeviceManager = instance()
            )
        }

        bind<VoxClientManager>() with eagerSingleton {
            // The postfix is the string bound under the tag MELBEVEX_USERNAME_POSTFIX; Kodein
            // fails resolution if no such binding exists.
            VoxClientManager(
                client = instance(),
                userManager = instance(),
                authInteractor = instance(),
                melbevexUsernamePostfix = instance(tag = "MELBEVEX_USERNAME_POSTFIX")
            )
        }

        bindProvider<IAudioDeviceManager> {
            // VoxCallManager resolves this once, when it is created eagerly.
            Melbevex.getAudioDeviceManager()
        }
    })
