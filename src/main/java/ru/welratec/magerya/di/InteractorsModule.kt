/*
 * Declares an empty Kodein module, so importing it adds no bindings.
 */
package ru.welratec.magerya.di

import org.kodein.di.DI

fun interactorsDiModule() = DI.Module("interactorsDiModule") {
}
