/*
 * Wraps the returned result of a media-choice dialog, unchanged, into a ProcessAddMediaResult
 * action so it can enter the chat's action flow.
 */
package ru.welratec.magerya.app.chat

import ru.welratec.magerya.common.app.choosedialog.DialogOption
import ru.welratec.magerya.common.data.models.classes.ReturnResult

internal object BootstrapperProcessAddMediaResult : Function1<ReturnResult<DialogOption>, ChatFeature.Action.ProcessAddMediaResult> {
    override fun invoke(it: ReturnResult<DialogOption>): ChatFeature.Action.ProcessAddMediaResult {
        return ChatFeature.Action.ProcessAddMediaResult(it)
    }
}
