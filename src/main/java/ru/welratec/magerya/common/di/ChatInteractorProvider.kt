/*
 * Builds a ChatInteractor by resolving the Api, two chat mappers and an Android Context from a
 * Kodein DirectDI container, then passing them to the constructor, repeating the lookups on every
 * call.
 */
package ru.welratec.magerya.common.di

import android.content.Context

import org.kodein.di.DirectDI
import org.kodein.di.instance

import ru.welratec.magerya.common.data.interactors.ChatInteractor
import ru.welratec.magerya.common.data.mappers.interfaces.IChatMapper
import ru.welratec.magerya.common.data.mappers.interfaces.IChatMsgMapper
import ru.welratec.magerya.common.server.Api

internal object ChatInteractorProvider : (DirectDI) -> ChatInteractor {
    override fun invoke(bindProvider: DirectDI): ChatInteractor {
        val api: Api = bindProvider.instance()
        val chatMsgMapper: IChatMsgMapper = bindProvider.instance()
        val chatMapper: IChatMapper = bindProvider.instance()
        // The Context is also looked up by type, so a Context binding must exist or this lookup
        // throws.
        val context: Context = bindProvider.instance()

        return ChatInteractor(api, chatMsgMapper, chatMapper, context)
    }
}
