/*
 * Wraps a PDF capturing result from the gallery manager, unchanged, into a ProcessPdfTakingResult
 * action for the chat feature.
 */
package ru.welratec.magerya.app.chat

import ru.mellevia.core.managers.GalleryManager

internal object BootstrapperProcessPdfTakingResult : Function1<GalleryManager.PdfCapturingResult, ChatFeature.Action.ProcessPdfTakingResult> {
    override fun invoke(it: GalleryManager.PdfCapturingResult): ChatFeature.Action.ProcessPdfTakingResult {
        return ChatFeature.Action.ProcessPdfTakingResult(it)
    }
}
