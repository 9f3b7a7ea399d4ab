/*
 * Wraps every wish unchanged in an Execute action for the feature.
 */
package ru.welratec.magerya.app.home.health.drugsadd

internal object WishToExecuteAction : (DrugsAddFeature.Wish) -> DrugsAddFeature.Action {
    override fun invoke(wish: DrugsAddFeature.Wish) = DrugsAddFeature.Action.Execute(wish)
}
