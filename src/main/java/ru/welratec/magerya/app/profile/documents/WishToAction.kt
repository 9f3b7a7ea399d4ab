/*
 * Converts each user wish into the feature action that carries it out.
 */
package ru.welratec.magerya.app.profile.documents

import ru.mellevia.core.unclassifiedcommonmodels.dataprocessing.LoadingType

object WishToAction : (MyDocumentsFeature.Wish) -> MyDocumentsFeature.Action {
    override fun invoke(wish: MyDocumentsFeature.Wish): MyDocumentsFeature.Action {
        // Only RefreshData becomes a load with the refresh type; every other wish is passed on
        // unchanged inside Execute.
        return when (wish) {
            is MyDocumentsFeature.Wish.RefreshData -> MyDocumentsFeature.Action.LoadData(LoadingType.REFRESH)
            else -> MyDocumentsFeature.Action.Execute(wish)
        }
    }
}
