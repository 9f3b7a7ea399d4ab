/*
 * Holds the app-wide DI container, which each subclass supplies, and exposes the running
 * application through a static field set at the start of onCreate.
 */
package ru.mellevia.core

import android.app.Application
import org.kodein.di.DI
import org.kodein.di.DIAware

/**
 * The application base: it holds the app-wide DI, and [appInstance] gives it to the components
 * Android creates outside any screen (receivers, services).
 */
abstract class BaseApp : Application(), DIAware {

    abstract override val di: DI

    override fun onCreate() {
        appInstance = this
        super.onCreate()
    }

    companion object {
        lateinit var appInstance: BaseApp
    }
}
