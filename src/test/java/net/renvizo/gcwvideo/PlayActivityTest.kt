/*
 * Robolectric tests for PlayActivity, which is started by an intent carrying the video's id and
 * title, and for the player controls it holds. startPlay builds the activity and waits until its
 * list of other videos has one page, so the background loads have finished. Playback is read from
 * Robolectric's ShadowVideoView, which records the URI and the last start or pause instead of
 * decoding video. icon() gives the drawable resource an ImageView was set from. touch() sends one
 * ACTION_DOWN at a given x, which is enough because VideoProgressBar acts on every touch event.
 */
package net.renvizo.gcwvideo

import android.content.Intent
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import net.renvizo.gcwvideo.UI.MyVideoView
import net.renvizo.gcwvideo.UI.VideoPlayControll
import net.renvizo.gcwvideo.UI.VideoProgressBar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowVideoView

/** PlayActivity started by an intent, and the player's controls. */
@RunWith(RobolectricTestRunner::class)
class PlayActivityTest {
    @Before
    fun startServer() {
        TestServer.start()
    }

    private fun startPlay(intent: Intent): PlayActivity {
        val activity = Robolectric.buildActivity(PlayActivity::class.java, intent).setup().get()
        val grid = activity.findViewById<RecyclerView>(R.id.recyclerView)
        waitUntil("other videos") { grid.adapter!!.itemCount == 6 }
        return activity
    }

    private fun icon(view: View) = shadowOf((view as ImageView).drawable).createdFromResId

    private fun touch(view: View, x: Float) {
        val time = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, 1f, 0))
    }

    @Test
    fun playsTheVideoOfItsIdWithControls() {
        val intent = Intent(RuntimeEnvironment.getApplication(), PlayActivity::class.java)
            .putExtra("id", 101).putExtra("title", "动画 第1集")
        val activity = startPlay(intent)
        val video = shadowOf(activity.findViewById<MyVideoView>(R.id.playerVideoView))
        waitUntil("video") { video.videoURIString != null }
        assertEquals(System.getenv("GCW_SERVER") + "/video/101.mp4", video.videoURIString)
        assertEquals(ShadowVideoView.START, video.currentVideoState)

        val play = activity.findViewById<View>(R.id.playButton)
        // Playback starts without a press, so the button first shows the pause icon.
        assertEquals(R.drawable.pause_button, icon(play))
        play.performClick()
        assertEquals(ShadowVideoView.PAUSE, video.currentVideoState)
        assertEquals(R.drawable.play_button, icon(play))
        play.performClick()
        assertEquals(ShadowVideoView.START, video.currentVideoState)
        assertEquals(R.drawable.pause_button, icon(play))

        val full = activity.findViewById<View>(R.id.fullScreenButton)
        val player = activity.findViewById<View>(R.id.videoView)
        // Saved so that the return from full screen can be checked against the height from before
        // it.
        val height = player.layoutParams.height
        full.performClick()
        // Masking with FLAG_FULLSCREEN compares only that flag, whatever else the window has set.
        assertEquals(WindowManager.LayoutParams.FLAG_FULLSCREEN, activity.window.attributes.flags and WindowManager.LayoutParams.FLAG_FULLSCREEN)
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, player.layoutParams.height)
        assertEquals(R.drawable.video_nomal_screen_button, icon(full))
        full.performClick()
        assertEquals(0, activity.window.attributes.flags and WindowManager.LayoutParams.FLAG_FULLSCREEN)
        assertEquals(height, player.layoutParams.height)
        assertEquals(R.drawable.video_full_screen_button, icon(full))

        // Fakes preparation with a 120 s duration, which VideoPlayer passes to the bar as 120
        // seconds.
        video.setDuration(120_000)
        video.onPreparedListener.onPrepared(null)
        val bar = activity.findViewById<View>(R.id.progressBar)
        // A quarter of the width picks 30 of 120 seconds, which seeks to 30_000 ms.
        touch(bar, bar.width / 4f)
        assertEquals(30_000, activity.findViewById<MyVideoView>(R.id.playerVideoView).currentPosition)
    }

    @Test
    fun withoutExtrasPlaysNothing() {
        val activity = startPlay(Intent(RuntimeEnvironment.getApplication(), PlayActivity::class.java))
        // Without id and title extras, no URI is ever set.
        assertNull(shadowOf(activity.findViewById<MyVideoView>(R.id.playerVideoView)).videoURIString)
    }

    @Test
    fun refusedControlsKeepTheirState() {
        // Built without waiting for loads, because only the control is driven here. Its callbacks
        // are replaced by ones that refuse every change.
        val activity = Robolectric.buildActivity(PlayActivity::class.java).setup().get()
        val controll = activity.findViewById<VideoPlayControll>(R.id.playerControll)
        var asked = -1
        controll.setOnPlayButtonPress { false }
        controll.setOnFullScreenButtonPress { false }
        controll.setProgressChange { asked = it; false }
        controll.setVideoDuration(120)
        controll.setCurrentSeconds(10)
        val play = activity.findViewById<View>(R.id.playButton)
        val full = activity.findViewById<View>(R.id.fullScreenButton)
        play.performClick()
        full.performClick()
        assertEquals(R.drawable.play_button, icon(play))
        assertEquals(R.drawable.video_full_screen_button, icon(full))
        val bar = activity.findViewById<VideoProgressBar>(R.id.progressBar)
        // Twice the width lies past the right edge, so the value is clamped to the 120 s duration
        // before the listener sees it.
        touch(bar, bar.width * 2f)
        assertEquals(120, asked)
    }
}
