/*
 * Stand-in for the GSY video player's manager (not served): it holds the players that started
 * playing, and releaseAllVideos stops them all.
 */
package com.shuyu.gsyvideoplayer

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer

object GSYVideoManager {
    internal val players = ArrayList<StandardGSYVideoPlayer>()

    @JvmStatic
    fun releaseAllVideos() {
        players.forEach { it.isPlaying = false }
        players.clear()
    }
}
