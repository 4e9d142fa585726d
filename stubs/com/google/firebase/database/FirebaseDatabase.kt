// Stand-in for Firebase Realtime Database, which no registry here serves: the members that the app
// calls, with the values kept in memory.
package com.google.firebase.database

import com.google.android.gms.tasks.Tasks
import com.google.firebase.FirebaseApp

class FirebaseDatabase private constructor() {
    private val values = HashMap<String, Any?>()

    fun getReference(path: String) = DatabaseReference(values, path)

    companion object {
        private val instance = FirebaseDatabase()

        @JvmStatic
        fun getInstance() = instance.also { FirebaseApp.getInstance() }
    }
}

class DatabaseReference internal constructor(private val values: MutableMap<String, Any?>, private val path: String) {
    fun setValue(value: Any?) {
        values[path] = if (value is ServerValue.Increment) ((values[path] as? Number)?.toLong() ?: 0L) + value.delta else value
    }

    fun get() = Tasks.forResult(DataSnapshot(values[path]))
}

class DataSnapshot internal constructor(val value: Any?)

object ServerValue {
    internal class Increment(val delta: Long)

    @JvmStatic
    fun increment(delta: Long): Any = Increment(delta)
}
