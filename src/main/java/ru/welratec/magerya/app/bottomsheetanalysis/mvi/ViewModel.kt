/*
 * View state: the feature's loader state unchanged plus list items built from analysis names.
 */
package ru.welratec.magerya.app.bottomsheetanalysis.mvi

import ru.mellevia.core.ui.adapters.base.DiffItem
import ru.welratec.magerya.app.bottomsheetanalysis.BottomSheetAnalysisFeature

data class ViewModel(val isLoad: BottomSheetAnalysisFeature.AnalysisLoaderState, val data: List<DiffItem>)
