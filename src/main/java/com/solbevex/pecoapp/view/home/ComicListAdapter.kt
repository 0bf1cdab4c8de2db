/*
 * Binds each series in an array to a row: its name, its small image loaded by Glide into the icon,
 * and a click that hands the series to the listener. setSeries only replaces the array; the rows
 * change when the adapter is notified.
 */
package com.solbevex.pecoapp.view.home

import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.ImageTextRowBinding
import com.bumptech.glide.Glide
import com.solbevex.pecoapp.model.Series

/**
 * Rows of the comic (series) list: the series image and name; a tap reports the series.
 */
class ComicListAdapter(
    private val activity: Activity,
    private var series: Array<Series>,
    private val listener: OnSeriesClickListener
) : RecyclerView.Adapter<ComicListAdapter.SeriesViewHolder>() {

    interface OnSeriesClickListener {
        fun onSeriesClick(comic: Series)
    }

    fun setSeries(series: Array<Series>) {
        this.series = series
    }

    override fun getItemCount(): Int = series.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SeriesViewHolder =
        SeriesViewHolder(ImageTextRowBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: SeriesViewHolder, position: Int) {
        val comic = series[position]
        holder.binding.labelText.text = comic.name
        Glide.with(activity).load(comic.imageUrl.small).into(holder.binding.iconImage)
        // The listener is set again on every bind and captures this position's series, so a
        // recycled row reports the series it now shows.
        holder.binding.root.setOnClickListener { listener.onSeriesClick(comic) }
    }

    class SeriesViewHolder(val binding: ImageTextRowBinding) : RecyclerView.ViewHolder(binding.root)
}
