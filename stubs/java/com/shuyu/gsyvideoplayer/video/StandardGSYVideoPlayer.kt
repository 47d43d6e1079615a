/*
 * Stand-in for the GSY video player's view (not served; a player renders video, which is not
 * rebuilt here): a plain view that shows the thumbnail and the title it is given, keeps the URL,
 * and tracks whether it is playing.
 */
package com.shuyu.gsyvideoplayer.video

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.shuyu.gsyvideoplayer.GSYVideoManager

class StandardGSYVideoPlayer(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    private val titleView = TextView(context)
    val backButton = TextView(context).apply { text = "返回" }
    var url: String? = null
        private set
    var title: String? = null
        private set
    var isPlaying = false
        internal set
    /** The player's event listener; the stand-in sends no events. */
    var videoAllCallBack: Any? = null

    init {
        addView(titleView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP or Gravity.END))
        addView(backButton, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP or Gravity.START))
    }

    fun setThumbImageView(view: View) {
        addView(view, 0, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    /**
     * cacheWithPlay is ignored here; the GSY player uses it to cache the video while it plays.
     */
    fun setUp(url: String, cacheWithPlay: Boolean, title: String): Boolean {
        this.url = url
        this.title = title
        titleView.text = title
        return true
    }

    fun startPlayLogic() {
        isPlaying = true
        GSYVideoManager.players.add(this)
    }

    fun onVideoPause() {
        isPlaying = false
    }

    fun onVideoResume() {
        isPlaying = url != null && this in GSYVideoManager.players
    }
}
