/*
 * Forwards the first list it receives to distinctLiveData, then only lists that differ from the
 * last one it forwarded. distinctLiveData must be assigned before the first onChanged call.
 */
package com.soltatec.evosporttimer.room

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

class DistinctExerciseListObserver: Observer<Any> {
    private var initialized: Boolean = false
    private var lastList: List<ExerciseItem>? = null
    lateinit var distinctLiveData: MutableLiveData<Any>

    override fun onChanged(t: Any?) {
        val list = t as List<ExerciseItem>?
        if (!initialized) {
            initialized = true
            lastList = list
            distinctLiveData.value = list
            return
        }

        if (list == null && lastList != null) {
            lastList = list
            distinctLiveData.value = list
            return
        } else if (list != lastList) {
            lastList = list
            distinctLiveData.value = list
            return
        }
    }
}
