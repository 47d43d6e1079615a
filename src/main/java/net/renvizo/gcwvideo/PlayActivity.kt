/*
 * Plays one video and shows other videos in a two-column grid below it. onCreate reads the id and
 * title from the launching intent, then starts two Anko doAsync jobs: one fetches the video's
 * detail URL and passes it to videoPlayer on the UI thread, the other fetches a random list and
 * appends it to the adapter.
 */
package net.renvizo.gcwvideo

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import net.renvizo.gcwvideo.UI.HRecycleViewAdapter
import net.renvizo.gcwvideo.UI.VideoPlayer
import net.renvizo.gcwvideo.funs.VideoListGetter

import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

class PlayActivity : AppCompatActivity() {

    lateinit var videoPlayer: VideoPlayer
    var id = 0
    var title: String? = null
    val adapter = HRecycleViewAdapter(false)
    val getter = VideoListGetter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_play)
        videoPlayer = findViewById(R.id.videoView)

        if (intent != null) {
            // Defaults to 0 when the intent carries no id extra.
            id = intent.getIntExtra("id", 0)
            title = intent.getStringExtra("title")
        }
        val layoutManager = GridLayoutManager(this, 2)
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = layoutManager
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        loadVideo()
        loadOtherList()
    }

    fun loadVideo() {
        doAsync {
            val url = VideoListGetter().getVideoDetail(id)

            uiThread {
                url?.let {
                    videoPlayer.playVideo(it)
                }
            }
        }
    }

    fun loadOtherList() {
        doAsync {
            val list = getter.getRandomViewList()
            // A null list adds nothing; otherwise the adapter gets a new ArrayList copy of it on
            // the UI thread.
            if (list != null) {
                uiThread {
                    adapter.addList(ArrayList(list.toList()))
                }
            }
        }
    }

}
