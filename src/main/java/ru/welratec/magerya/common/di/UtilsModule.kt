/*
 * Kodein module binding two utilities, each built from a context resolved from the container.
 */
package ru.welratec.magerya.common.di

import org.kodein.di.DI
import org.kodein.di.bindProvider
import org.kodein.di.instance
import ru.welratec.magerya.common.data.providers.AppointmentResourceProvider
import ru.welratec.magerya.common.util.DateFormatter

fun utilsDiModule() = DI.Module(
    name = "common:utilsDiModule"
) {

    // Provider bindings rerun the lambda on every lookup, so each injection gets a new instance
    // rather than a shared one.
    bindProvider {
        DateFormatter(
            context = instance()
        )
    }

    bindProvider {
        AppointmentResourceProvider(
            context = instance()
        )
    }
}
