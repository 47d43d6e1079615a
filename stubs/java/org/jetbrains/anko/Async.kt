/*
 * Stand-in for Anko's doAsync/uiThread (Anko is not served): doAsync runs its block on a
 * background thread, and uiThread hands a block back to the main thread, where it runs only while
 * the receiver (an activity not finishing, a fragment still attached) is alive.
 */
package org.jetbrains.anko

import android.app.Activity
import android.os.Handler
import android.os.Looper
import androidx.fragment.app.Fragment
import java.lang.ref.WeakReference
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.Future

class AnkoAsyncContext<T>(val weakRef: WeakReference<T>)

private val executor: ExecutorService = Executors.newCachedThreadPool { task ->
    Thread(task, "doAsync").apply { isDaemon = true }
}

fun <T> T.doAsync(task: AnkoAsyncContext<T>.() -> Unit): Future<*> {
    val context = AnkoAsyncContext(WeakReference(this))
    return executor.submit { context.task() }
}

/**
 * Anko runs f inline when already on the main thread and checks no lifecycle; this version always
 * posts and skips finished receivers.
 */
fun <T> AnkoAsyncContext<T>.uiThread(f: T.() -> Unit): Boolean {
    if (weakRef.get() == null) return false
    Handler(Looper.getMainLooper()).post {
        val receiver = weakRef.get()
        val alive = when (receiver) {
            null -> false
            is Activity -> !receiver.isFinishing
            is Fragment -> receiver.activity != null
            else -> true
        }
        if (alive) receiver!!.f()
    }
    return true
}
