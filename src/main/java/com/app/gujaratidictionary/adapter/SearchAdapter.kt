/*
 * Binds a fixed list of DataClass rows to the platform's two-line list item, word on top and
 * meaning below. Both pass through plain, so a meaning stored as "[s]x[/]" shows as "x", and null
 * stays null. plain sits in the companion so the detail and random-word screens can use it without
 * an adapter.
 */
package com.app.gujaratidictionary.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.app.gujaratidictionary.model.DataClass

/** Rows of words, each with its meaning below it. */
class SearchAdapter(private val list: List<DataClass>, private val context: Context) :
    RecyclerView.Adapter<SearchAdapter.Holder>() {

    /**
     * Keeps no view references: each bind looks both TextViews up again by their platform ids.
     */
    class Holder(view: View) : RecyclerView.ViewHolder(view)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false))

    override fun getItemCount() = list.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        holder.itemView.findViewById<TextView>(android.R.id.text1).text = plain(list[position].word)
        holder.itemView.findViewById<TextView>(android.R.id.text2).text = plain(list[position].meaning)
    }

    companion object {
        /** A dictionary meaning without its [s] and [/] marks. */
        fun plain(text: String?) = text?.replace("[s]", "")?.replace("[/]", "")
    }
}
