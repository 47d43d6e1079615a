/*
 * Loads the native gcwVideo library when the companion object initializes; onCreate configures
 * StatService's app key, start type and automatic tracing before calling super.onCreate.
 */
package net.renvizo.gcwvideo

import android.app.Application
import com.baidu.mobstat.StatService

class GCWApplication : Application() {
    companion object{
        init {
            System.loadLibrary("gcwVideo")
        }
    }
    override fun onCreate() {
        StatService.setDebugOn(false)
        StatService.setAppKey("YOUR_BAIDU_STAT_APP_KEY")
        StatService.setStartType(true)
        StatService.autoTrace(this)
        StatService.setDebugOn(false)
        StatService.setAppKey("YOUR_BAIDU_STAT_APP_KEY")
        StatService.setStartType(true)
        StatService.autoTrace(this)
        super.onCreate()

    }
}
