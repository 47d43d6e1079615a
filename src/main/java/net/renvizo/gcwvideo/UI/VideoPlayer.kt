/*
 * Wires a MyVideoView to a VideoPlayControll that are inflated together into this layout. The init
 * block routes each control callback to the video view (start, pause, seekTo) or to setFullScreen,
 * converting between the control's whole seconds and the view's milliseconds. playVideo sets the
 * URI, starts playback, calls setPlayStatus on the control and starts a loop that copies the
 * current position to the control once a second. The loop stops when the view is detached from its
 * window.
 */
package net.renvizo.gcwvideo.UI

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import net.renvizo.gcwvideo.R

/**
 * A MyVideoView with a VideoPlayControll over it. The control's buttons play, pause and switch
 * full screen, its bar seeks, and the video's duration and position are shown on the bar in
 * seconds.
 */
class VideoPlayer(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    private val videoView: MyVideoView
    private val controll: VideoPlayControll
    private var normalHeight = 0

    init {
        inflate(context, R.layout.video_player, this)
        videoView = findViewById(R.id.playerVideoView)
        controll = findViewById(R.id.playerControll)
        videoView.setOnPreparedListener {
            // The duration is read only once the video is prepared; integer division drops the
            // remainder, so 120_500 ms shows as 120 s.
            controll.setVideoDuration(videoView.duration / 1000)
        }
        controll.setOnPlayButtonPress {
            videoView.start()
            true
        }
        controll.setOnPauseButtonPress {
            videoView.pause()
            true
        }
        controll.setOnFullScreenButtonPress { setFullScreen(true) }
        controll.setOnNormalScreenButtonPress { setFullScreen(false) }
        controll.setProgressChange { seconds ->
            videoView.seekTo(seconds * 1000)
            true
        }
    }

    private val showPosition = object : Runnable {
        override fun run() {
            controll.setCurrentSeconds(videoView.currentPosition / 1000)
            postDelayed(this, 1000)
        }
    }

    fun playVideo(url: String) {
        videoView.setVideoURI(Uri.parse(url))
        videoView.start()
        controll.setPlayStatus()
        // Removing the callback first keeps a second playVideo call from running two position
        // loops at once.
        removeCallbacks(showPosition)
        post(showPosition)
    }

    /**
     * Full screen hides the status bar and lets this view fill the window; normal screen undoes
     * both.
     */
    private fun setFullScreen(full: Boolean): Boolean {
        // Only an Activity has a window whose flags can change; in any other context the press is
        // refused by returning false.
        val activity = context as? Activity ?: return false
        if (full) {
            // Saved before the change so that the normal-screen branch can put the old height
            // back.
            normalHeight = layoutParams.height
            activity.window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
        } else {
            activity.window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            layoutParams.height = normalHeight
        }
        requestLayout()
        return true
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        removeCallbacks(showPosition)
    }
}
