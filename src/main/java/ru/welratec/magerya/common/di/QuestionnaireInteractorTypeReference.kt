/*
 * Subclassing TypeReference keeps QuestionnaireInteractor readable at runtime as a type token for
 * Kodein.
 */
@file:Suppress("INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package ru.welratec.magerya.common.di

import org.kodein.type.TypeReference

import ru.welratec.magerya.common.data.interactors.QuestionnaireInteractor

class QuestionnaireInteractorTypeReference : TypeReference<QuestionnaireInteractor>()
