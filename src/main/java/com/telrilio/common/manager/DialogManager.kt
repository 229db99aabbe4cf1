/*
 * Holds one lazily created, synchronized singleton that keeps a list of items for each lifecycle
 * owner. The inner Observer empties an owner's list when that owner is destroyed.
 */
package com.telrilio.common.manager

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import java.util.HashMap
import java.util.LinkedList
import kotlin.LazyThreadSafetyMode

class DialogManager private constructor() {
    /**
     * Keys may be null, and after ON_DESTROY an owner's entry stays in the map with an empty list.
     */
    private val mListsByOwner = HashMap<LifecycleOwner?, LinkedList<Any>>()

    companion object {
        val instance: DialogManager by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            DialogManager()
        }
    }

    inner class Observer : LifecycleObserver {

        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        fun onDestroy(owner: LifecycleOwner) {
            mListsByOwner[owner]?.clear()
        }
    }

    interface OnDismissListener {
        fun onDismiss()
    }
}
