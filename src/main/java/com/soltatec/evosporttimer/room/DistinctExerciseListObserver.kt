package com.soltatec.evosporttimer.room

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

class DistinctExerciseListObserver: Observer<Any> {
    private var initialized: Boolean = false
    private var lastObj: List<ExerciseItem>? = null
    lateinit var distinctLiveData: MutableLiveData<Any>

    /**
     * The first value always passes, even null; later values pass only if they differ by list and
     * data class equality.
     */
    override fun onChanged(t: Any?) {
        val obj = t as List<ExerciseItem>?
        if (!initialized) {
            initialized = true
            lastObj = obj
            distinctLiveData.value = obj
            return
        }

        // A null arriving after a list is forwarded so observers can clear.
        if (obj == null && lastObj != null) {
            lastObj = obj
            distinctLiveData.value = obj
            return
        } else if (obj != lastObj) {
            lastObj = obj
            distinctLiveData.value = obj
            return
        }
    }
}
