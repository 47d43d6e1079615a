package net.renvizo.gcwvideo.funs

import android.os.Handler

class BGThread(target: () -> Unit) {
    init {
        // Throws if the calling thread has no Looper.
        Handler();
        // Runs synchronously on the constructing thread.
        target();
    }
    public fun svd(){

    }
}
