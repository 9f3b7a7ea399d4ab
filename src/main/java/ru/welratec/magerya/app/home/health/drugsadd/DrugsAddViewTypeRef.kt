// kodein-type declares TypeReference internal (published for its inline generic<T>()); these subclasses reach it as that inline code does.
@file:Suppress("INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package ru.welratec.magerya.app.home.health.drugsadd

import org.kodein.type.TypeReference

/**
 * Subclassing TypeReference keeps the full DrugsAddView type available to Kodein at runtime.
 */
class DrugsAddViewTypeRef : TypeReference<DrugsAddView>()
