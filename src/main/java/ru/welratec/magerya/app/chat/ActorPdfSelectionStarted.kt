/*
 * Ignores its Unit input and always emits the PdfSelectionStarted effect.
 */
package ru.welratec.magerya.app.chat

internal object ActorPdfSelectionStarted : Function1<Unit, ChatFeature.Effect> {
    override fun invoke(it: Unit): ChatFeature.Effect {
        return ChatFeature.Effect.PdfSelectionStarted
    }
}
