package ru.welratec.magerya.app.home.health.drugsadd

import org.kodein.type.TypeReference

/**
 * Subclassing TypeReference keeps the full DrugsAddView type available to Kodein at runtime.
 */
class DrugsAddViewTypeRef : TypeReference<DrugsAddView>()
