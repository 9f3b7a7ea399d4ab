/*
 * Exposes a Cicerone SupportAppScreen through one read-only property for implementers.
 */
package ru.welratec.magerya.common.data.models.interfaces

import ru.terrakok.cicerone.android.support.SupportAppScreen

interface RootScreenProvider {
    val screen: SupportAppScreen
}
