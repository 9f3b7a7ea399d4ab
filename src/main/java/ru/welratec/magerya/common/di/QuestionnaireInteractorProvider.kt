/*
 * Builds a QuestionnaireInteractor on each call from the Api, the only dependency it resolves from
 * the Kodein DirectDI container.
 */
package ru.welratec.magerya.common.di

import org.kodein.di.DirectDI
import org.kodein.di.instance

import ru.welratec.magerya.common.data.interactors.QuestionnaireInteractor
import ru.welratec.magerya.common.server.Api

internal object QuestionnaireInteractorProvider : (DirectDI) -> QuestionnaireInteractor {
    override fun invoke(bindProvider: DirectDI): QuestionnaireInteractor {
        val api: Api = bindProvider.instance()

        return QuestionnaireInteractor(api)
    }
}
