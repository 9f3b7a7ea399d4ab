// Stand-in for MVICore's binder lifecycle (com.badoo.binder.lifecycle.Lifecycle), written from the
// app's callers: a source of BEGIN/END events that switches a Binder's connections on and off.
package com.badoo.binder.lifecycle

import io.reactivex.ObservableSource

interface Lifecycle : ObservableSource<Lifecycle.Event> {

    enum class Event {
        BEGIN,
        END
    }
}
