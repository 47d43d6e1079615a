package net.renvizo.gcwvideo.funs

import android.os.Handler

class BGThread(target: () -> Unit) {
    init {
        // Throws if the calling thread has no Looper.
        Handler();
        // Runs on a new background thread.
        Thread { target() }.start();
    }
    public fun svd(){

    }
}
