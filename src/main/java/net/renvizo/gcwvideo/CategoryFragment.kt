/*
 * Lists the video categories vertically and, when one is tapped, pushes a CategoryListFragment for
 * it through the app's FragmentManager helper. The adapter is a field, so its rows outlive any one
 * view. The first onCreateView sets the layout manager and click handler and starts
 * loadCategories; later calls only detach the kept view from its old parent before returning it.
 * loadCategories fetches with VideoCategoryGetter on a background thread and hands the result to
 * the adapter back on the main thread.
 */
package net.renvizo.gcwvideo

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import net.renvizo.gcwvideo.UI.CategoryRecycleViewAdapter
import net.renvizo.gcwvideo.funs.FragmentManager
import net.renvizo.gcwvideo.funs.VideoCategoryGetter
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

/**
 * The list of video categories. Tapping one opens its videos in a CategoryListFragment.
 */
class CategoryFragment : Fragment() {
    private var rootView: View? = null
    private val adapter = CategoryRecycleViewAdapter()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // As in HomeFragment, the view is inflated once and reused.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_category, container, false)
            val recyclerView = rootView?.findViewById<RecyclerView>(R.id.recyclerView)
            recyclerView?.layoutManager = LinearLayoutManager(context)
            recyclerView?.adapter = adapter
            adapter.onItemClick = { category ->
                FragmentManager.startFragment(CategoryListFragment.newInstance(category))
            }
            // A reused view skips this branch, so the categories are fetched once per fragment
            // instance.
            loadCategories()
        } else {
            (rootView?.parent as? ViewGroup)?.removeView(rootView)
        }
        return rootView
    }

    fun loadCategories() {
        doAsync {
            val categories = VideoCategoryGetter().getVideoCategory()
            // The adapter is changed and notified on the main thread, as RecyclerView requires;
            // only the fetch itself runs in the background.
            uiThread {
                adapter.addList(categories)
                adapter.notifyDataSetChanged()
            }
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(): CategoryFragment {
            return CategoryFragment()
        }
    }
}
