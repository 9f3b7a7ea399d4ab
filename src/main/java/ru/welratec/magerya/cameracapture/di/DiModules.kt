/*
 * Lists the Kodein DI modules of the camera capture package, here just the managers module.
 */
package ru.welratec.magerya.cameracapture.di

import org.kodein.di.DI

fun diModules(): List<DI.Module> {
    return listOf(
        managersDiModule(),
    )
}
