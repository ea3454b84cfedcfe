// Stand-in for Google Play services' task: a result that may come later (a location fix at once, a
// text recognition from its thread); listeners added after it came are called at once.
package com.google.android.gms.tasks

class Task<T> internal constructor() {
    private var result: Result<T>? = null
    private val onSuccess = mutableListOf<(T) -> Unit>()
    private val onFailure = mutableListOf<(Exception) -> Unit>()

    internal constructor(value: T) : this() { result = Result.success(value) }

    fun addOnSuccessListener(listener: (T) -> Unit): Task<T> {
        onSuccess += listener
        result?.onSuccess(listener)
        return this
    }

    fun addOnFailureListener(listener: (Exception) -> Unit): Task<T> {
        onFailure += listener
        result?.exceptionOrNull()?.let { listener(it.asException()) }
        return this
    }

    internal fun complete(r: Result<T>) {
        result = r
        r.onSuccess { v -> onSuccess.forEach { it(v) } }
            .onFailure { e -> onFailure.forEach { it(e.asException()) } }
    }

    private fun Throwable.asException() = this as? Exception ?: Exception(this)
}
