package ru.welratec.magerya.app.home.health.drugsadd.mvi

import ru.mellevia.core.ui.adapters.base.DiffItem

/**
 * ViewModel(ViewModel) для формы добавления/редактирования препарата
 * @property forms список форм лекарства
 * @property time список времени приема
 * @property intervals список интервалов приема
 * @property name наименование лекарства
 * @property dose дозировка + ед изм.
 * @property unit единица измерения дозировки
 * @property amount кол-во примените лекарства
 * @property frequency кол-во приемов лекарства за период времени
 * @property interval период времени приема лекарства
 * @property conditions условие приема лекарства
 * @property reminder время напоминания от начала приема лекарства
 * @property startDate начало приема лекарства
 * @property duration продолжительность приема
 * */
data class ViewModel(
    val forms: List<DiffItem>,
    val time: List<DiffItem>,
    val intervals: List<DiffItem>,
    val name: String,
    val dose: String?,
    val unit: String,
    val amount: String,
    val frequency: Int,
    val interval: String,
    val conditions: Int,
    val reminder: String,
    val startDate: String,
    val duration: String?
)
