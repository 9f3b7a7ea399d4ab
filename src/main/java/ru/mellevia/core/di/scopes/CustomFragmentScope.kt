package ru.mellevia.core.di.scopes

import androidx.fragment.app.Fragment

/** Scoped bindings live as long as the fragment instance they are retrieved on. */
object CustomFragmentScope : LifecycleBoundScope<Fragment>()
