/*
 * Plays one video chosen from a list and shows more videos below it. newInstance stores the item
 * in the arguments, and onCreate reads it back. onCreateView inflates the layout only once and
 * starts two background loads: one fetches the play URL and sets up the GSY player, and the other
 * fills a two-column grid with random videos. The cached rootView is reused when the view is
 * created again. The lifecycle callbacks pause and resume the player, and they release it on
 * detach.
 */
package net.renvizo.gcwvideo

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer
import net.renvizo.gcwvideo.Model.VideoListItem
import net.renvizo.gcwvideo.UI.HRecycleViewAdapter
import net.renvizo.gcwvideo.funs.FragmentManager
import net.renvizo.gcwvideo.funs.VideoListGetter
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

/**
 * Key shared by newInstance and onCreate, so both must use this same constant.
 */
private const val videoListItemParameterName = "videoListItem"

class PlayFragment : Fragment() {
    var rootView: View?= null
    /**
     * Holds an empty default until onCreate replaces it, and keeps that default when the fragment
     * has no arguments.
     */
    var videoListItem = VideoListItem()
    val adapter = HRecycleViewAdapter(false)
    val getter = VideoListGetter()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        arguments?.let {
            // The arguments must hold a VideoListItem under the key, because the non-null cast
            // throws for null or for any other type.
            videoListItem = it.getSerializable(videoListItemParameterName) as VideoListItem
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // Inflation and both loads run only on the first call. Later calls return the same view
        // after detaching it from its old parent, because a View can have only one parent and
        // adding it again would throw.
        if(rootView==null){
            rootView = inflater.inflate(R.layout.fragment_play, container, false)
            loadVideo()

            loadOtherVideos()
        }else{
            (rootView?.parent as? ViewGroup)?.removeView(rootView)
        }
        return rootView
    }

    fun loadOtherVideos(){
        val gridLayoutManager = GridLayoutManager(context, 2)
        // The grid is wired to the adapter at once, so it starts empty and fills once the random
        // list arrives.
        rootView?.findViewById<RecyclerView>(R.id.recyclerView)?.run {
            layoutManager = gridLayoutManager
            adapter = this@PlayFragment.adapter
        }
        // The network fetch runs off the main thread, and the adapter is updated inside uiThread.
        // A null result leaves the grid empty.
        doAsync {
            getter.getRandomViewList()?.let {
                uiThread {
                    adapter.addList(ArrayList(it.toList()))
                }
            }
        }
    }

    fun loadVideo() {
        // The thumbnail is shown straight away so the player is not blank while the URL is
        // fetched.
        val imageView = ImageView(context)
        imageView.scaleType= ImageView.ScaleType.CENTER_CROP
        Glide.with(imageView.context).load(videoListItem.img).into(imageView)

        rootView?.findViewById<StandardGSYVideoPlayer>(R.id.gsyVideoPlayer)?.setThumbImageView(imageView)

        doAsync {
            // The item id is converted to Int for the detail lookup, using a new getter rather
            // than the field.
            val url = VideoListGetter().getVideoDetail(videoListItem.id.toInt())
            uiThread {
                // A null URL leaves the player showing only the thumbnail.
                url?.let {
                    rootView?.findViewById<StandardGSYVideoPlayer>(R.id.gsyVideoPlayer)?.run {
                        setUp(it, true, videoListItem.title)
                        backButton.setOnClickListener {
                            FragmentManager.back()
                        }
                        // Playback starts as soon as setUp has run, without waiting for the user.
                        startPlayLogic()
                    }
                }
            }
        }
    }


    override fun onPause() {
        super.onPause()

        rootView?.findViewById<StandardGSYVideoPlayer>(R.id.gsyVideoPlayer)?.onVideoPause()
    }
    override fun onResume() {
        super.onResume()
        rootView?.findViewById<StandardGSYVideoPlayer>(R.id.gsyVideoPlayer)?.onVideoResume()
    }


    override fun onAttach(context: Context) {
        super.onAttach(context)
    }

    override fun onDetach() {
        super.onDetach()

        // The callback is cleared before GSYVideoManager.releaseAllVideos, which releases every
        // player the manager tracks, not only this one.
        rootView?.findViewById<StandardGSYVideoPlayer>(R.id.gsyVideoPlayer)?.videoAllCallBack=null

        GSYVideoManager.releaseAllVideos()
    }

    companion object {
        @JvmStatic
        fun newInstance(videoListItem: VideoListItem) =
                PlayFragment().apply {
                    arguments = Bundle().apply {
                        putSerializable(videoListItemParameterName, videoListItem)
                    }
                }
    }
}
