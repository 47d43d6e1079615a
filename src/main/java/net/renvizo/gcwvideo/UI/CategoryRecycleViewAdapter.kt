/*
 * RecyclerView adapter that shows categories as rows inflated from category_item, labels each row
 * with its category name and passes taps to onItemClick. Callers fill it through addList. The
 * adapter copies the given items into its own list, so later changes to the caller's list do not
 * reach it.
 */
package net.renvizo.gcwvideo.UI

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import net.renvizo.gcwvideo.Model.VideoCategory
import net.renvizo.gcwvideo.R

class CategoryRecycleViewAdapter :
    RecyclerView.Adapter<CategoryRecycleViewAdapterViewHolder>() {

    private val list = ArrayList<VideoCategory>()

    var onItemClick: ((VideoCategory) -> Unit)? = null

    /**
     * Appends without notifying the RecyclerView, and returns this so the call can be chained onto
     * the constructor.
     */
    fun addList(list: ArrayList<VideoCategory>): CategoryRecycleViewAdapter {
        this.list.addAll(list)
        return this
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): CategoryRecycleViewAdapterViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.category_item, parent, false)
        return CategoryRecycleViewAdapterViewHolder(v)
    }

    override fun getItemCount(): Int {
        return this.list.size
    }

    override fun onBindViewHolder(holder: CategoryRecycleViewAdapterViewHolder, position: Int) {

        val data = list[position]

        holder.nameView.text = data.name
        // The row view carries its bound category as a tag, so the click listener reads whichever
        // item the recycled view currently shows.
        holder.mView.tag = data

        // onItemClick is read at click time, so it may be set after binding. While it is null,
        // taps do nothing.
        holder.mView.setOnClickListener { view -> onItemClick?.invoke(view.tag as VideoCategory) }
    }


}
