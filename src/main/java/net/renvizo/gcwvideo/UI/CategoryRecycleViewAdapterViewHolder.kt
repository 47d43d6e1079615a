/*
 * ViewHolder for a category row. It keeps the row view and finds its nameView TextView once at
 * creation, so binding does not repeat findViewById.
 */
package net.renvizo.gcwvideo.UI

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import net.renvizo.gcwvideo.R

class CategoryRecycleViewAdapterViewHolder(val mView: View) :
    RecyclerView.ViewHolder(mView) {
    val nameView: TextView = mView.findViewById(R.id.nameView)

}
