/*
 * What the branch screen renders: the list items and the visibility of its two loading indicators.
 */
package ru.welratec.magerya.app.createappointmentflow.common.appointmenttypetabs.brachnselection.mvi

import ru.mellevia.core.ui.adapters.base.DiffItem

data class ViewModel(
	val data: List<DiffItem>,
	val isMainLoaderVisible: Boolean,
	val isPullToRefreshVisible: Boolean,
)
