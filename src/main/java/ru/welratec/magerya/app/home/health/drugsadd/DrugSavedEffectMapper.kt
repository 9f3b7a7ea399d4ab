/*
 * Turns a saved id into a DrugSaved effect holding that id as an Int and the drug given at
 * construction.
 */
package ru.welratec.magerya.app.home.health.drugsadd

import ru.welratec.magerya.common.db.models.Drug

internal class DrugSavedEffectMapper(private val drug: Drug) : (Long) -> DrugsAddFeature.Effect {
    override fun invoke(id: Long) = DrugsAddFeature.Effect.DrugSaved(id.toInt(), drug)
}
