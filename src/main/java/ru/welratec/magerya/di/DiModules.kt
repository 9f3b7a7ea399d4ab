/*
 * Builds a new list of five DI modules, calling each module factory again on every call.
 */
package ru.welratec.magerya.di

fun diModules() = listOf(
    interactorsDiModule(),
    managersDiModule(),
    helpersDiModule(),
    apiDiModule(),
    melbevexDiModule()
)
