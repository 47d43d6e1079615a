/*
 * Posts the runnable through a new Handler bound to the calling thread's looper.
 */
package net.renvizo.gcwvideo.funs

import android.os.Handler

class UIThread(r: Runnable) {
    init{
        Handler().post(r);
    }
}
