/*
 * Dialog screen state: the rows shown, feature options followed by cancel.
 */
package ru.welratec.magerya.common.app.choosedialog.mvi

import ru.mellevia.core.ui.adapters.base.DiffItem

data class ViewModel(val data: List<DiffItem>)
