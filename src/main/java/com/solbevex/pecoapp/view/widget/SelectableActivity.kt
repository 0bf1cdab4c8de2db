/*
 * Presents a single-choice list started for a result, returning the tapped item to the caller.
 * createIntent packs the options, the current choice and an opaque payload into extras. onCreate
 * unpacks them into SelectableAdapter, which marks the current choice by label. A tap writes the
 * chosen item and the payload back into this activity's own intent under "selectedKey" and
 * "dataKey", sets RESULT_OK and finishes, so the caller reads both from the result intent.
 */
package com.solbevex.pecoapp.view.widget

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.binding.RecyclerPanelBinding
import app.binding.SelectableImageBinding
import app.core.ToolbarHelper
import app.ui.BaseActivity
import com.solbevex.pecoapp.R
import com.solbevex.pecoapp.model.Selectable
import java.io.Serializable

class SelectableActivity : BaseActivity() {
    /**
     * Holds the activity so a row tap can set its result and close it.
     */
    class SelectableAdapter(private var activity: Activity, private var selectables : Array<Selectable>, private var selected : Selectable?, private var data : Serializable?) : RecyclerView.Adapter<SelectableAdapter.SelectableViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SelectableViewHolder {
            val binding = SelectableImageBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return SelectableViewHolder(binding)
        }

        override fun getItemCount(): Int {
            return selectables.size
        }

        override fun onBindViewHolder(holder: SelectableViewHolder, position: Int) {
            val selectable = selectables[position]
            holder.binding.setSelectable(selectable)
            // Matching is by label, so every item sharing the selected label is marked; with no
            // selection the right side is null and only an item with a null label would be marked.
            holder.binding.imageView.visibility = if(selectable.getLabel() == selected?.getLabel()) View.VISIBLE else View.GONE
            holder.binding.rootLayout.setOnClickListener{_ ->
                // Hand the chosen item and the passed-through data back to the caller
                activity.intent.putExtra("selectedKey", selectable)
                activity.intent.putExtra("dataKey", data)
                activity.setResult(Activity.RESULT_OK, activity.intent)
                activity.finish()
            }
        }

        inner class SelectableViewHolder(val binding: SelectableImageBinding) : RecyclerView.ViewHolder(binding.root)
    }

    companion object {
        /**
         * Starts the list for a result: the chosen item comes back under "selectedKey", with
         * [data] passed through under "dataKey".
         */
        fun createIntent(context: Context, selectables: Array<out Selectable>, selected: Selectable?, data: Serializable? = null): Intent {
            // These keys must match the ones onCreate reads back.
            return Intent(context, SelectableActivity::class.java)
                .putExtra("selectablesKey", selectables)
                .putExtra("selectedKey", selected)
                .putExtra("dataKey", data)
        }
    }
    private lateinit var binding: RecyclerPanelBinding
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = RecyclerPanelBinding.inflate(layoutInflater)
        setContentView(binding.root)

        ToolbarHelper.setupToolbar(this, findViewById(R.id.toolbar))

        // A missing array yields an empty list; rebuilding it gives a typed Array<Selectable>, and
        // any element that is not a Selectable throws on the cast.
        val selectables = (intent.extras?.getSerializable("selectablesKey") as? Array<*> ?: emptyArray<Any>()).map{it as Selectable}.toTypedArray()
        // as? leaves this null when the extra is absent or not a Selectable.
        val selected = intent.extras?.get("selectedKey") as? Selectable
        val data = intent.extras?.get("dataKey") as? Serializable
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.adapter = SelectableAdapter(this, selectables, selected, data)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return ToolbarHelper.handleHomeItem(this, item) || super.onOptionsItemSelected(item)
    }
}
