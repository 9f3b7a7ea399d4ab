package ru.welratec.magerya.common.data.models.classes

/**
 * Marks an Int that holds the kind of document a page (PageModel) shows.
 */
@Retention(AnnotationRetention.SOURCE)
@Target(AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.PROPERTY, AnnotationTarget.FIELD)
annotation class DocType
