/*
 * State the patient filter screen renders: a diffable row list, the loader flag and the select
 * button flag.
 */
package ru.welratec.magerya.app.profile.documents.filterpatient.mvi

import ru.mellevia.core.ui.adapters.base.DiffItem

data class ViewModel(
    val data: List<DiffItem>,
    val isMainLoaderVisible: Boolean,
    val isSelectButtonAccessible: Boolean,
)
