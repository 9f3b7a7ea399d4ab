/*
 * Holds what the sheet renders: list items plus loader and button flags.
 */
package ru.welratec.magerya.app.bottomsheetdoctor.mvi

import ru.mellevia.core.ui.adapters.base.DiffItem

data class ViewModel(
  val data: List<DiffItem>,
  val isMainLoaderVisible: Boolean,
  val isSelectButtonAccessible: Boolean,
)
