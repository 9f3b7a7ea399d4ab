/*
 * Render data for the news-details screen: loader visibility and nullable news.
 */
package ru.welratec.magerya.app.home.common.newsdetails.mvi

import ru.welratec.magerya.common.data.models.classes.NewsDetailModel

data class ViewModel(
    val isMainLoaderVisible: Boolean,
    val news: NewsDetailModel?,
)
