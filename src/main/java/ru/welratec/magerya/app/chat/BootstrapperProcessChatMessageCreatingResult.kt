/*
 * Wraps the Unit-valued result of message creation into a ProcessChatMessageCreatingResult action;
 * with a Unit payload, only the result's outcome carries information.
 */
package ru.welratec.magerya.app.chat

import ru.welratec.magerya.common.data.models.classes.ReturnResult

internal object BootstrapperProcessChatMessageCreatingResult : Function1<ReturnResult<Unit>, ChatFeature.Action.ProcessChatMessageCreatingResult> {
    override fun invoke(it: ReturnResult<Unit>): ChatFeature.Action.ProcessChatMessageCreatingResult {
        return ChatFeature.Action.ProcessChatMessageCreatingResult(it)
    }
}
