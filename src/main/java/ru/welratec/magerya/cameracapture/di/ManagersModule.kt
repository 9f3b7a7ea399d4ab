/*
 * Declares a named Kodein module that registers CameraCaptureResultManager as an eager singleton,
 * so one instance is built when the container is created and every injection shares it.
 */
package ru.welratec.magerya.cameracapture.di

import org.kodein.di.DI
import org.kodein.di.bind
import org.kodein.di.eagerSingleton

import ru.welratec.magerya.cameracapture.data.managers.CameraCaptureResultManager

fun managersDiModule(): DI.Module {
    return DI.Module(
        name = "cameracapture:managersDiModule"
    ) {
        bind<CameraCaptureResultManager>() with eagerSingleton { CameraCaptureResultManager() }
    }
}
