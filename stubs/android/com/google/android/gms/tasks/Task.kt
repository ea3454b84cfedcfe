// Stand-in for Google Play services location's task: the result is known at once, so listeners
// are called as they are added.
package com.google.android.gms.tasks

fun interface OnSuccessListener<in T> { fun onSuccess(result: T) }

class Task<T>(private val result: T) {
    fun addOnSuccessListener(listener: OnSuccessListener<in T>): Task<T> = apply { listener.onSuccess(result) }
}
