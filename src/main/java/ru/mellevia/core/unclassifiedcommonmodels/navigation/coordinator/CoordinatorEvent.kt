package ru.mellevia.core.unclassifiedcommonmodels.navigation.coordinator

/** Something a feature or a screen tells its coordinator. */
abstract class CoordinatorEvent
