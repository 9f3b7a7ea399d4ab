/*
 * Registers the Retrofit service interfaces Api and CommonApi in the Kodein container. Each is
 * built from its own tagged Retrofit instance, so the two can point at different servers.
 */
package ru.welratec.magerya.di

import org.kodein.di.DI
import org.kodein.di.bind
import org.kodein.di.eagerSingleton
import org.kodein.di.instance

import retrofit2.Retrofit

import ru.welratec.magerya.common.server.Api
import ru.welratec.magerya.common.server.CommonApi

// Modules
fun apiDiModule() = DI.Module("apiDiModule") {

    // API
    bind<Api>() with eagerSingleton {
        val retrofit: Retrofit = instance(tag = DiTags.API)
        retrofit.create(Api::class.java)
    }

    // Eager singletons are created when the container starts, so both tagged Retrofit instances
    // must be bound there by then.
    bind<CommonApi>() with eagerSingleton {
        val retrofit: Retrofit = instance(tag = DiTags.API_COMMON)
        retrofit.create(CommonApi::class.java)
    }
}
