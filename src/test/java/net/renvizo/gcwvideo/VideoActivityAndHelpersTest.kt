/*
 * Checks VideoActivity's start-up and the small helpers in the funs and dummy packages. The first
 * test uses Robolectric's shadows to confirm that the activity asked for both storage permissions
 * and registered one SurfaceHolder callback. The second gives BGThread a block that reports its
 * thread through a one-slot queue. It also shows that UIThread posts to the main looper rather
 * than running inline, because the flag stays false until the looper is idled.
 */
package net.renvizo.gcwvideo

import android.graphics.SurfaceTexture
import android.view.Surface
import android.view.SurfaceView
import net.renvizo.gcwvideo.dummy.DummyContent
import net.renvizo.gcwvideo.funs.BGThread
import net.renvizo.gcwvideo.funs.UIThread
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.ArrayBlockingQueue
import java.util.concurrent.TimeUnit

/** The native video view and the helpers. */
@RunWith(RobolectricTestRunner::class)
class VideoActivityAndHelpersTest {
    @Test
    fun videoActivityAsksForStorageAndHandsOnItsSurface() {
        val activity = Robolectric.buildActivity(VideoActivity::class.java).setup().get()
        val request = shadowOf(activity).lastRequestedPermission
        assertArrayEquals(
            arrayOf("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"),
            request.requestedPermissions
        )
        val holder = shadowOf(activity.findViewById<SurfaceView>(R.id.surView)).fakeSurfaceHolder
        assertEquals(1, holder.callbacks.size)
        // Robolectric's holder never has a surface, so the native renderer is handed one here.
        activity.showVideo(Surface(SurfaceTexture(0)))
    }

    @Test
    fun helpersRunTheirWork() {
        val worker = ArrayBlockingQueue<Thread>(1)
        BGThread { worker.put(Thread.currentThread()) }
        // poll waits up to five seconds and gives null on timeout, which !! turns into a test
        // failure.
        assertNotSame(Thread.currentThread(), worker.poll(5, TimeUnit.SECONDS)!!)
        var posted = false
        UIThread(Runnable { posted = true })
        assertFalse(posted)
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertTrue(posted)
        assertEquals(25, DummyContent.ITEMS.size)
        // DummyContent's map is keyed by each item's id as a string.
        assertEquals("Item 3", DummyContent.ITEM_MAP["3"]!!.content)
    }
}
