package ru.welratec.magerya.common.di

import org.kodein.di.bindings.NoArgBindingDI
import org.kodein.di.instance
import ru.welratec.magerya.common.data.mappers.ChatMsgMapper

// Resolves IDocumentMapper
internal val ChatMsgMapperBinding: NoArgBindingDI<Any>.() -> ChatMsgMapper = {
    ChatMsgMapper(
        instance(),
    )
}
