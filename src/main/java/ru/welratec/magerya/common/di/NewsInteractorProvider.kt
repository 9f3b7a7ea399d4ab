/*
 * Supplies NewsInteractor to Kodein. The object is a (DirectDI) -> NewsInteractor function that
 * resolves Api and both news mappers from the container on each call.
 */
package ru.welratec.magerya.common.di

import org.kodein.di.DirectDI
import org.kodein.di.DirectDIAware
import org.kodein.di.instance

import ru.welratec.magerya.common.data.interactors.NewsInteractor
import ru.welratec.magerya.common.data.mappers.interfaces.INewsDetailMapper
import ru.welratec.magerya.common.data.mappers.interfaces.INewsMapper
import ru.welratec.magerya.common.server.Api

internal object NewsInteractorProvider : (DirectDI) -> NewsInteractor {
    override fun invoke(di: DirectDI): NewsInteractor {
        // instance() infers which binding to fetch from the explicit val type, so the annotation
        // is required, and a missing binding makes resolution fail.
        val api: Api = with(receiver = di as DirectDIAware) {
            instance()
        }
        val newsMapper: INewsMapper = with(receiver = di as DirectDIAware) {
            instance()
        }
        val newsDetailMapper: INewsDetailMapper = with(receiver = di as DirectDIAware) {
            instance()
        }
        return NewsInteractor(api, newsMapper, newsDetailMapper)
    }
}
