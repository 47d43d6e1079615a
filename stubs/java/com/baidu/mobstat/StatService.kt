/*
 * Stand-in for Baidu's analytics service (StatService), which is not served: it takes the
 * settings that GCWApplication gives and sends nothing.
 */
package com.baidu.mobstat

import android.content.Context

object StatService {
    fun setDebugOn(debugOn: Boolean) {}
    fun setAppKey(appKey: String) {}
    fun setStartType(startType: Boolean) {}
    fun autoTrace(context: Context) {}
}
