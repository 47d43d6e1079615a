/*
 * Shows the videos of one category, passed in through fragment arguments, as a two-column grid
 * that loads more pages as the user scrolls. onCreateView builds the view once and starts the
 * first loadData call. Each loadData call fetches one page on a background thread and appends it
 * to the shared list on the UI thread. When scrolling stops on the last position, the scroll
 * listener starts the next page, but only if listLoaded shows that no request is running. The
 * adapter always shows one extra footer row after the videos, which spans both columns.
 */
package net.renvizo.gcwvideo

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import kotlinx.android.synthetic.main.fragment_category_list.view.*
import kotlinx.android.synthetic.main.video_list_item.view.*
import net.renvizo.gcwvideo.Model.VideoCategory
import net.renvizo.gcwvideo.Model.VideoListItem
import net.renvizo.gcwvideo.funs.FragmentManager
import net.renvizo.gcwvideo.funs.VideoCategoryGetter
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

/**
 * Key under which newInstance stores the category and onCreate reads it back.
 */
private const val videoCategoryParam = "videoCategory"
/**
 * View type codes returned by getItemViewType; the span lookup compares against ITEM_FOOT to give
 * the footer a full row.
 */
private const val ITEM_BODY = 0
private const val ITEM_FOOT = 10

class CategoryListFragment : Fragment() {

    private var categoryId: Int? = null
    private var currentCount: Int = 0
    private var allCount: Int = 0
    /**
     * False while a page request is running, so the scroll listener cannot start a second request
     * at the same time.
     */
    private var listLoaded: Boolean = false
    /**
     * Kept across onCreateView calls so the grid, its items and scroll position survive when the
     * fragment's view is asked for again.
     */
    private var rootView: View? = null


    private var videoCategory: VideoCategory = VideoCategory()
    /**
     * Next page to request; starts at 1 and becomes result.pageIndex + 1 after each non-null
     * result.
     */
    private var pageIndex : Int = 1
    /**
     * Backing data the adapter reads directly; items are appended only on the UI thread.
     */
    private val list = ArrayList<VideoListItem>()
    private val adapter = RecycleViewAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Requires arguments from newInstance; with no category stored, the cast of null to the
        // non-null VideoCategory throws.
        videoCategory = arguments?.getSerializable(videoCategoryParam) as VideoCategory
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The view is built only once. On later calls the cached view is removed from its old
        // parent before being returned, because a view cannot be attached to two parents.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_category_list, container, false)
            rootView?.recyclerView?.layoutManager = GridLayoutManager(context, 2)
            rootView?.recyclerView?.adapter = adapter
            rootView?.topBar?.apply {
                addLeftBackImageButton().setOnClickListener {
                    FragmentManager.back()
                }
                setTitle(videoCategory.name)
            }

            rootView?.recyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        var layoutManager =
                            rootView?.recyclerView?.layoutManager as GridLayoutManager
                        // For example, with 10 videos itemCount is 11 and the footer sits at
                        // position 10; if that footer is visible when scrolling goes idle, the
                        // next page loads.
                        if (layoutManager?.findLastVisibleItemPosition() == adapter.itemCount - 1) {
                            if (listLoaded) {
                                loadData()
                            }
                        }
                    }
                }
            })

            var layoutManager = rootView?.recyclerView?.layoutManager as GridLayoutManager?
            layoutManager?.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    if (rootView?.recyclerView?.adapter?.getItemViewType(position) == ITEM_FOOT) {
                        return 2
                    } else {
                        return 1
                    }
                }
            }
            // Requests the first page, using pageIndex 1, only when the view is first built.
            loadData()
        } else {
            (rootView?.parent as? ViewGroup)?.removeView(rootView)
        }
        return rootView
    }

    fun loadData(){
        listLoaded = false
        doAsync {
            // No request is made when the category has no id; the id string is parsed as a decimal
            // int.
            videoCategory?.id?.let {
                val getter = VideoCategoryGetter()
                val result = getter.getVideoListInCategory(Integer.parseInt(videoCategory.id),pageIndex)
                if (result != null){
                    // Advanced on the background thread before the UI update, so the next call
                    // asks for the page after the one just returned.
                    pageIndex = result.pageIndex + 1
                    uiThread {
                        allCount = result.allCount
                        list.addAll(result.list)
                        adapter.notifyDataSetChanged()
                    }

                }
                // Set on the UI thread after the page is added, and even when the result is null,
                // so scrolling to the footer again can trigger another load.
                uiThread { listLoaded = true }
            }
        }
    }

    inner class RecycleViewAdapter : RecyclerView.Adapter<Holder>() {
        /**
         * Positions 0 to list.size - 1 are video cells and the last position is the loading
         * footer.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
            var view : View
            if (viewType == ITEM_BODY) {
                view = LayoutInflater.from(parent.context).inflate(R.layout.video_list_item,parent,false)
                return Holder(view)
            } else if (viewType == ITEM_FOOT){
                view = TextView(parent.context)
                view.text = "加载中..."
                val layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 55)
                view.gravity = Gravity.CENTER
                return Holder(view)
            } else {
                view = View(parent.context)
                return Holder(view)
            }
        }

        override fun getItemCount(): Int {
            // One more than the list for the footer, so even an empty list shows the loading row.
            return list.size + 1
        }

        override fun getItemViewType(position: Int): Int {
            if (position < list.size){
                return ITEM_BODY
            } else {
                return ITEM_FOOT
            }
        }

        override fun onBindViewHolder(holder: Holder, position: Int) {
            // The footer position binds nothing and keeps its fixed text.
            if (position < list.size){
                val item = list.get(position)
                Glide.with(holder.itemView.context).load(item.img).into(holder.itemView.imageView)
                holder.itemView.titleView.text = item.title
                // Tapping a cell opens PlayFragment for that item through FragmentManager.
                holder.itemView.setOnClickListener(object : View.OnClickListener{
                    override fun onClick(view:View) {
                        FragmentManager.startFragment(PlayFragment.newInstance(item))
                    }
                })
            }
        }
    }

    inner class Holder(itemView:View) : RecyclerView.ViewHolder(itemView){

    }

    companion object {
        @JvmStatic
        fun newInstance(videoCategory: VideoCategory) : CategoryListFragment{
            var fragment = CategoryListFragment()
            val args = Bundle()
            args.putSerializable(videoCategoryParam, videoCategory)
            fragment.arguments = args
            return fragment
        }
    }
}
