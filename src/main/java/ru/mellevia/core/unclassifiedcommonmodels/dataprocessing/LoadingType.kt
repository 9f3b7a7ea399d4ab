/*
 * Tells a load request whether it is the first load or a refresh.
 */
package ru.mellevia.core.unclassifiedcommonmodels.dataprocessing

/** Why data is being loaded: the first load, or a refresh of what is shown. */
enum class LoadingType {
    LOAD,
    REFRESH
}
