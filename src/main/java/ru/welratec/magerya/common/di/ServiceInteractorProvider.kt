/*
 * Supplies ServiceInteractor to Kodein. As a (DirectDI) -> ServiceInteractor function, it fetches
 * Api, the appointment service mapper and an Android Context from the container on each call.
 */
package ru.welratec.magerya.common.di

import android.content.Context

import org.kodein.di.DirectDI
import org.kodein.di.DirectDIAware
import org.kodein.di.instance

import ru.welratec.magerya.common.data.interactors.ServiceInteractor
import ru.welratec.magerya.common.data.mappers.interfaces.IAppointmentServiceMapper
import ru.welratec.magerya.common.server.Api

internal object ServiceInteractorProvider : (DirectDI) -> ServiceInteractor {
    override fun invoke(di: DirectDI): ServiceInteractor {
        val api: Api = with(receiver = di as DirectDIAware) {
            instance()
        }
        val mapper: IAppointmentServiceMapper = with(receiver = di as DirectDIAware) {
            instance()
        }
        // The Context comes from the container too, so a Context binding must exist or
        // construction fails.
        val context: Context = with(receiver = di as DirectDIAware) {
            instance()
        }
        return ServiceInteractor(api, mapper, context)
    }
}
