/*
 * Keys that identify agreement documents in the API's list; the interactor looks up the offer key.
 */
package ru.welratec.magerya.common.data.interactors

internal const val KEY_TERMS_OF_USE_SITE = "terms_of_use_site"
internal const val KEY_NOT_MEDICAL_SERVICES = "offer_agreement"
internal const val KEY_MEDICAL_SERVICES = "provision_of_paid_medical_services_rules"
