/*
 * Maps home screen wishes to feature actions, treating only the refresh wish as a data reload.
 */
package ru.welratec.magerya.app.home

import ru.mellevia.core.unclassifiedcommonmodels.dataprocessing.LoadingType

/**
 * Проекция Wish to Action (Пользовательские действия)
 *
 */
internal object WishToAction: (HomeFeature.Wish) -> HomeFeature.Action {
    /**
     * RefreshData becomes a REFRESH reload; every other wish is wrapped unchanged in Execute.
     */
    override fun invoke(it: HomeFeature.Wish) = if (it is HomeFeature.Wish.RefreshData)
        HomeFeature.Action.LoadData(LoadingType.REFRESH)
    else
        HomeFeature.Action.Execute(wish = it)
}
