/*
 * Screen state ready to render, rebuilt by Bindings from every feature state emission.
 */
package ru.welratec.magerya.app.createappointmentflow.common.doctorselection.mvi

import ru.mellevia.core.ui.adapters.base.DiffItem

data class ViewModel(
    val data: List<DiffItem>,
    val isMainLoaderVisible: Boolean,
    val isPullToRefreshVisible: Boolean,
    val patientFullName: String
)
