// Stand-in for MVICore's TimeCapsule (com.badoo.mvicore.element.TimeCapsule): features register a
// supplier of their state under a key and read the saved state back under the same key.
package com.badoo.mvicore.element

interface TimeCapsule<in State : Any> {

    operator fun <S : State> get(key: Any): S?

    fun <S : State> register(key: Any, stateSupplier: () -> S)
}
