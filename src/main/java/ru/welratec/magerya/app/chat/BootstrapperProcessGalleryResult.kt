/*
 * Wraps a photo capturing result from the gallery manager, unchanged, into a ProcessGalleryResult
 * action for the chat feature.
 */
package ru.welratec.magerya.app.chat

import ru.mellevia.core.managers.GalleryManager

internal object BootstrapperProcessGalleryResult : Function1<GalleryManager.PhotoCapturingResult, ChatFeature.Action.ProcessGalleryResult> {
    override fun invoke(it: GalleryManager.PhotoCapturingResult): ChatFeature.Action.ProcessGalleryResult {
        return ChatFeature.Action.ProcessGalleryResult(it)
    }
}
