/*
 * Immutable home-screen state: loader flags, full name, nullable analysis and appointment data,
 * MPAndroidChart Entry series, preformatted value strings and a diffable drug list.
 */
package ru.welratec.magerya.app.home.mvi

import com.github.mikephil.charting.data.Entry
import ru.mellevia.core.ui.adapters.base.DiffItem
import ru.welratec.magerya.common.data.models.classes.ActualAppointmentModel
import ru.welratec.magerya.common.data.models.classes.analysis.AnalysisStatsModel

/**
 * As a data class, copy() can change one field per update and keep the rest unchanged.
 */
data class ViewModel(
    val isMainLoaderVisible: Boolean,
    val isPullToRefreshVisible: Boolean,
    val fullName: String,
    val analysisStats: AnalysisStatsModel?,
    val appointment: ActualAppointmentModel?,
    val isMyDoctorsVisible: Boolean,

    val bloodPressureStats: List<Entry>,
    val weightStats: List<Entry>,
    val bmiStats: List<Entry>,

    val bmiValue: String,
    val bloodPressureValue: String,
    val weightValue: String,
    val drugs: List<DiffItem>
)
