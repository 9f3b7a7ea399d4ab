/*
 * Captures AnalysisInteractor as a generic type token for Kodein by subclassing TypeReference.
 */
@file:Suppress("INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package ru.welratec.magerya.common.di

import org.kodein.type.TypeReference

import ru.welratec.magerya.common.data.interactors.AnalysisInteractor

class AnalysisInteractorTypeReference : TypeReference<AnalysisInteractor>()
