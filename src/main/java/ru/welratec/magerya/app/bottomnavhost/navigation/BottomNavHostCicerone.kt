/*
 * Holds one Cicerone built around its own new BottomNavHostRouter instance.
 */
package ru.welratec.magerya.app.bottomnavhost.navigation

import ru.terrakok.cicerone.Cicerone

class BottomNavHostCicerone {
    val cicerone: Cicerone<BottomNavHostRouter> = Cicerone.create(BottomNavHostRouter())
}
