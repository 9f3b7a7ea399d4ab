/*
 * Returns a list of this feature's Kodein modules, holding only the managers module.
 */
package ru.welratec.magerya.phonepicker.di

fun diModules() = listOf(
    managersDiModule()
)
