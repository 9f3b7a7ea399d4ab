/*
 * Lets child screens reach their parent screen's Kodein DI container.
 */
package ru.mellevia.core.unclassifiedcommonmodels.navigation

import org.kodein.di.DI

/** A screen whose child screens build their DI on top of [childKodein]. */
interface ChildKodeinProvider {
    val childKodein: DI
}
