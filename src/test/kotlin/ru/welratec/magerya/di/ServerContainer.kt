/*
 * Builds a Kodein container for Robolectric tests from the app's Android core, network, API and
 * common modules, with the API base URL taken from a MockWebServer.
 */
package ru.welratec.magerya.di

import android.app.Application
import okhttp3.mockwebserver.MockWebServer
import org.kodein.di.DI
import org.kodein.di.android.androidCoreModule
import org.robolectric.RuntimeEnvironment

/**
 * The app's network, API and common modules (as App imports them), pointed at [server] through
 * the magerya.api.url setting.
 */
fun serverContainer(server: MockWebServer): DI {
    System.setProperty("magerya.api.url", server.url("/api/").toString())
    val app = RuntimeEnvironment.getApplication() as Application
    return DI {
        import(androidCoreModule(app))
        import(netDiModule(app))
        import(apiDiModule())
        ru.welratec.magerya.common.di.diModules().forEach { import(it) }
    }
}
