/*
 * Shows three swipeable pages in a ViewPager and wires three buttons that jump to pages 0, 1 and
 * 2. onCreateView inflates the layout only once and keeps it in rootView; later calls detach that
 * view from its old parent and return it again. MyFragmentPagerAdapter turns each position into a
 * Pager value through getPagerFromPosition and builds a new home, category or about fragment for
 * it.
 */
package net.renvizo.gcwvideo

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager

import com.qmuiteam.qmui.widget.tab.QMUITabSegment
import com.qmuiteam.qmui.widget.QMUIViewPager

/**
 * 滑动切换标签的View
 **/
class MainFragment : Fragment() {
    /**
     * Cached view; once it is non-null, mPagerAdapter and pageViewer have been set and initTabs
     * has already run.
     */
    private var rootView: View? = null
    private var tabs: QMUITabSegment? = null
    private lateinit var mPagerAdapter: FragmentPagerAdapter
    private lateinit var pageViewer: ViewPager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_main, container, false)
            // Uses childFragmentManager because the page fragments are nested inside this
            // fragment.
            mPagerAdapter = MyFragmentPagerAdapter(childFragmentManager)
            pageViewer = rootView!!.findViewById(R.id.pageViewer)
            // Must follow the pageViewer assignment, since initTabs sets the adapter on it.
            initTabs()
        } else {
            // A View can have only one parent, so the cached view is removed from its old
            // container first; adding it again while still attached would throw
            // IllegalStateException.
            val parent = rootView?.parent as ViewGroup?
            parent?.removeView(rootView)
        }
        return rootView
    }

    fun initTabs() {
        rootView?.let {
            it.findViewById<LinearLayout>(R.id.homeButton).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // The index matches the Pager order (0 is HOME), and true scrolls smoothly to
                    // the page.
                    it.findViewById<QMUIViewPager>(R.id.pageViewer).setCurrentItem(0, true)
                }

            })
            it.findViewById<LinearLayout>(R.id.categoryButton).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    it.findViewById<QMUIViewPager>(R.id.pageViewer).setCurrentItem(1, true)
                }

            })
            it.findViewById<LinearLayout>(R.id.aboutButton).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    it.findViewById<QMUIViewPager>(R.id.pageViewer).setCurrentItem(2, true)
                }

            })
        }
        pageViewer.adapter = mPagerAdapter
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
    }

    override fun onDetach() {
        super.onDetach()
    }

    companion object {
        @JvmStatic
        fun newInstance(): MainFragment {

            return MainFragment()

        }

    }

    /**
     * With this behaviour only the visible page is resumed; the other pages the adapter has
     * created stop at the started state.
     */
    class MyFragmentPagerAdapter(fragmentManager: FragmentManager) : FragmentPagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

        override fun getItem(position: Int): Fragment {
            return when (Pager.getPagerFromPosition(position)) {
                Pager.HOME -> HomeFragment.newInstance()
                Pager.CATEGORY -> CategoryFragment.newInstance()
                Pager.ABOUT -> AboutFragment.newInstance()
            }
        }

        override fun getCount(): Int {
            // The page count follows the enum, so a new value also needs a branch in
            // getPagerFromPosition, or its page shows Home.
            return Pager.values().size
        }
    }

    enum class Pager {
        HOME, CATEGORY, ABOUT;

        companion object {
            /**
             * Example: 1 gives CATEGORY, while any out-of-range position such as -1 or 3 falls
             * back to HOME.
             */
            fun getPagerFromPosition(position: Int): Pager {
                return when (position) {
                    0 -> Pager.HOME
                    1 -> Pager.CATEGORY
                    2 -> Pager.ABOUT
                    else -> Pager.HOME
                }

            }
        }


    }

}
