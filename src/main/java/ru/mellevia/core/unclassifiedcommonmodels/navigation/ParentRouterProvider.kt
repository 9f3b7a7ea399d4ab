/*
 * Gives child screens the router they send coordinator events to, a CoordinatorHolder say.
 */
package ru.mellevia.core.unclassifiedcommonmodels.navigation

import ru.mellevia.core.unclassifiedcommonmodels.navigation.coordinator.CoordinatorRouter

/** A screen whose child screens send their coordinator events to [parentRouter]. */
interface ParentRouterProvider {
    val parentRouter: CoordinatorRouter
}
