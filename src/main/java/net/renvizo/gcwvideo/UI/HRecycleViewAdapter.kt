/*
 * Adapter for video items that can add one trailing footer row showing a loading text. Positions
 * below the item count are video rows bound through MyHolder.setVideoListItem, and the position
 * equal to the count is the footer. addList appends and refreshes everything. When the adapter is
 * used under a staggered grid, the footer is stretched across all spans as it attaches.
 */
package net.renvizo.gcwvideo.UI

import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import net.renvizo.gcwvideo.Model.VideoListItem
import net.renvizo.gcwvideo.R

/**
 * showMore decides whether a footer slot exists. Nothing here changes it after construction.
 */
class HRecycleViewAdapter(private var showMore: Boolean = true) :
    RecyclerView.Adapter<MyHolder>() {

    companion object {
        const val ITEM_BODY: Int = 0
        const val ITEM_FOOT: Int = 10
    }

    private val list = ArrayList<VideoListItem>()

    /**
     * notifyDataSetChanged rebinds every visible row, and the footer moves to the new end.
     */
    fun addList(list: ArrayList<VideoListItem>) {
        this.list.addAll(list)
        this.notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {

        if (viewType == ITEM_BODY) {
            val v =
                LayoutInflater.from(parent.context).inflate(R.layout.video_list_item, parent, false)
            return MyHolder(v)
        }
        // The footer is built in code as a centred TextView instead of being inflated.
        if (viewType == ITEM_FOOT && showMore) {
            val foot = TextView(parent.context)

            foot.text = "加载中..."
            val layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            foot.gravity = Gravity.CENTER
            return MyHolder(foot)
        }

        // Any other type, or a footer type while showMore is false, gets an empty View that
        // binding never fills.
        return MyHolder(View(parent.context))
    }

    override fun getItemCount(): Int {
        // Example: 5 items with showMore gives 6 positions, and index 5 is the footer.
        return if (showMore) this.list.size + 1 else this.list.size
    }

    /**
     * Every position at or past list.size is treated as the footer.
     */
    override fun getItemViewType(position: Int): Int {
        if (position < list.size) return ITEM_BODY
        return ITEM_FOOT
    }

    /**
     * Returns null for the footer position instead of throwing.
     */
    fun getDataItem(position: Int): VideoListItem? {
        if (position >= list.size) return null
        return list[position]
    }

    override fun onBindViewHolder(holder: MyHolder, position: Int) {
        // Footer holders get no binding, because their text is set once at creation.
        if (getItemViewType(position) == ITEM_BODY) {
            val data = getDataItem(position)

            data?.let {
                holder.setVideoListItem(data, position)
            }
        }
    }

    /**
     * On a staggered grid, the footer's layout params are marked full-span on attach, so it spans
     * every column.
     */
    override fun onViewAttachedToWindow(holder: MyHolder) {
        super.onViewAttachedToWindow(holder)
        if (getItemViewType(holder.layoutPosition) == ITEM_FOOT) {
            val lp = holder.itemView.layoutParams
            if (lp is StaggeredGridLayoutManager.LayoutParams) {
                lp.isFullSpan = true
                return
            }
            if (lp is GridLayoutManager.LayoutParams) {
            }
        }
    }


    /**
     * Ids equal positions, so an id names a slot, not a particular video.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }
}
