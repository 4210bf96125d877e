/*
 * Copies each value onto distinctLiveData without comparing, so repeats pass through.
 * distinctLiveData must be assigned first, and setting value needs the main thread.
 */
package com.soltatec.evosporttimer.room

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

// Forwards every emitted value to distinctLiveData.
class DistinctObserver: Observer<Any> {
    private var initialized: Boolean = false
    private var lastObj: Any? = null
    lateinit var distinctLiveData: MutableLiveData<Any>

    override fun onChanged(t: Any?) {
        distinctLiveData.value = t
    }
}
