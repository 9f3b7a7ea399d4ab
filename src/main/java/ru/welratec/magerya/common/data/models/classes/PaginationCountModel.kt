/*
 * Holds one page of results with a total count and neighbouring page links.
 */
package ru.welratec.magerya.common.data.models.classes

data class PaginationCountModel<T>(
    val count: Int,
    var results: List<T> = emptyList(),
    var nextPage: String?,
    var previousPage: String?
)
