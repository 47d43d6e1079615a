/*
 * Shows a two-column grid of videos that grows by one page each time scrolling stops at the end of
 * the list. HRecycleViewAdapter holds the items, and the one VideoListGetter keeps the page
 * position between calls. loadList fetches on a background thread and hands the page to the
 * adapter on the UI thread. listLoaded blocks new requests while one is running, and the root view
 * is cached so it is built only once.
 */
package net.renvizo.gcwvideo

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import net.renvizo.gcwvideo.UI.HRecycleViewAdapter
import net.renvizo.gcwvideo.funs.VideoListGetter
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

class HomeFragment : Fragment() {
    private var rootView: View? = null
    private var recyclerView : RecyclerView? = null
    /**
     * False from the start of loadList until its page has been added on the UI thread.
     */
    private var listLoaded : Boolean = false
    private val adapter = HRecycleViewAdapter()
    /**
     * A single getter is kept so its pageIndex carries over from one loadList call to the next.
     */
    private val getter : VideoListGetter = VideoListGetter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // First call builds the grid and loads the first page; later calls detach and reuse the
        // cached view.
        if (rootView == null){
            // Inflate the layout for this fragment
            rootView =  inflater.inflate(R.layout.fragment_home, container, false)
            recyclerView = rootView?.findViewById(R.id.recyclerView)
            val layoutManager = GridLayoutManager(context,2)
            recyclerView?.layoutManager = layoutManager
            // Stable ids are turned on before the adapter is attached to the RecyclerView.
            adapter.setHasStableIds(true)
            recyclerView?.adapter = adapter
            recyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        // Matches only when the adapter's final position, not just any item, is
                        // visible.
                        if (layoutManager.findLastVisibleItemPosition() == adapter.itemCount - 1) {
                            if (listLoaded) {
                                loadList()
                            }
                        }
                    }
                }
            })
            layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    // The footer type fills both grid columns. Every other type takes one column.
                    if (recyclerView?.adapter?.getItemViewType(position) == HRecycleViewAdapter.ITEM_FOOT) {
                        return 2
                    } else {
                        return 1
                    }
                }
            }
            loadList()
        } else {
            (rootView?.parent as? ViewGroup)?.removeView(rootView)
        }

        return rootView
    }

    fun loadList(){
        listLoaded = false
        doAsync {
            // Asks for the page after the getter's current pageIndex.
            val list = getter.getVideoList(getter.pageIndex+1)
            uiThread {
                // The result is copied into a new ArrayList before it is passed to the adapter.
                adapter.addList(ArrayList(list?.toList()))
                // Reset only after the page is added, so another scroll to the end can load the
                // next page.
                listLoaded = true
            }
        }
    }



    override fun onAttach(context: Context) {
        super.onAttach(context)
    }

    override fun onDetach() {
        super.onDetach()
    }

    companion object {
        @JvmStatic
        fun newInstance() : HomeFragment{
            return HomeFragment()
        }
    }
}
