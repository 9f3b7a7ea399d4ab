/*
 * Lists the drug forms, each tying together three resources: a title string, a plurals resource
 * for amount labels and an icon drawable. The resource annotations let lint check that callers
 * pass each id to the matching kind of lookup. Adding a form means supplying all three resources,
 * since every constructor argument is a required Int.
 */
package ru.welratec.magerya.common.util

import androidx.annotation.DrawableRes
import androidx.annotation.PluralsRes
import androidx.annotation.StringRes
import ru.welratec.magerya.common.R

enum class DrugForms(@StringRes val titleRes: Int, @PluralsRes val titlePluralRes: Int, @DrawableRes val drawableRes: Int) {
    TABLET(R.string.drug_form_tablet, R.plurals.tablet_amount, R.drawable.icon_drug_form_tablet),
    CAPSULE(R.string.drug_form_capsule, R.plurals.capsule_amount, R.drawable.icon_drug_form_capsule),
    INJECTION(R.string.drug_form_injection, R.plurals.injection_amount, R.drawable.icon_drug_form_injection),
    LIQUID(R.string.drug_form_liquid, R.plurals.liquid_amount, R.drawable.icon_drug_form_liquid),
    DROPS(R.string.drug_form_drops, R.plurals.drops_amount, R.drawable.icon_drug_form_drops),
    OINTMENT(R.string.drug_form_ointment, R.plurals.ointment_amount, R.drawable.icon_drug_form_ointment),
    POWDER(R.string.drug_form_powder, R.plurals.powder_amount, R.drawable.icon_drug_form_powder),
    OTHER(R.string.drug_form_other, R.plurals.other_amount, R.drawable.icon_drug_form_other)
}
