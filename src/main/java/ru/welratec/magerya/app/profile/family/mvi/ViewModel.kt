/*
 * The family screen's render state, holding the patient rows and the three visibility flags that
 * ViewModelTransformer derives.
 */
package ru.welratec.magerya.app.profile.family.mvi

import ru.mellevia.core.ui.adapters.base.DiffItem

data class ViewModel(
    val data: List<DiffItem>,
    val isMainLoaderVisible: Boolean,
    val isPullToRefreshVisible: Boolean,
    val isContentContainerVisible: Boolean
)
