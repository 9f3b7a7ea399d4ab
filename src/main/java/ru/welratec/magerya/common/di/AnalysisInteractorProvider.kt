/*
 * Supplies AnalysisInteractor to Kodein. As a plain (DirectDI) -> AnalysisInteractor function, the
 * object can serve as a binding's creator and pulls its three dependencies from the container on
 * each call.
 */
package ru.welratec.magerya.common.di

import org.kodein.di.DirectDI
import org.kodein.di.DirectDIAware
import org.kodein.di.instance

import ru.welratec.magerya.common.data.interactors.AnalysisInteractor
import ru.welratec.magerya.common.data.mappers.interfaces.IActualAnalysisMapper
import ru.welratec.magerya.common.data.mappers.interfaces.IArchiveAnalysisMapper
import ru.welratec.magerya.common.server.Api

internal object AnalysisInteractorProvider : (DirectDI) -> AnalysisInteractor {
    override fun invoke(di: DirectDI): AnalysisInteractor {
        // Viewing di as DirectDIAware lets the generic instance() pick the binding from the
        // declared val type, so each lookup needs an explicit type.
        val api: Api = with(receiver = di as DirectDIAware) {
            instance()
        }
        val actualMapper: IActualAnalysisMapper = with(receiver = di as DirectDIAware) {
            instance()
        }
        val archiveMapper: IArchiveAnalysisMapper = with(receiver = di as DirectDIAware) {
            instance()
        }
        return AnalysisInteractor(api, actualMapper, archiveMapper)
    }
}
