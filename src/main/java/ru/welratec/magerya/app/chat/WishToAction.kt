/*
 * Maps a user wish to an action: refreshing reloads data with LOAD, adding from the gallery opens
 * it, and every other wish is wrapped for direct execution.
 */
package ru.welratec.magerya.app.chat

import ru.mellevia.core.unclassifiedcommonmodels.dataprocessing.LoadingType

internal object WishToAction : Function1<ChatFeature.Wish, ChatFeature.Action> {
    override fun invoke(wish: ChatFeature.Wish): ChatFeature.Action {
        return when (wish) {
            is ChatFeature.Wish.RefreshChat -> ChatFeature.Action.LoadData(LoadingType.LOAD)
            is ChatFeature.Wish.AddPhotoFromGallery -> ChatFeature.Action.OpenGallery
            else -> ChatFeature.Action.Execute(wish)
        }
    }
}
