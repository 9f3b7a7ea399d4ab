/*
 * Collects the interactor, mapper, manager and utility Kodein modules into one ordered list.
 */
package ru.welratec.magerya.common.di

import org.kodein.di.DI

fun diModules(): List<DI.Module> {
    return listOf(
        interactorsDiModule(),
        mappersDiModule(),
        managersDiModule(),
        utilsDiModule()
    )
}
