/*
 * Holds one page of results with neighbouring page links but no count.
 */
package ru.welratec.magerya.common.data.models.classes

data class PaginationModel<T>(
    var results: List<T> = emptyList(),
    var nextPage: String?,
    var previousPage: String?
)
