package ru.mellevia.core.di.scopes

import android.app.Activity

/** Scoped bindings live as long as the activity instance they are retrieved on. */
object CustomActivityScope : LifecycleBoundScope<Activity>()
