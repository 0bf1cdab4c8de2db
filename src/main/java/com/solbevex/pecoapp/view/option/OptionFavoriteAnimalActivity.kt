/*
 * Lets the user pick a favorite animal from three fixed rows, stores the choice in
 * AppStore.favoriteAnimal and marks the chosen row with an icon. During binding, the adapter
 * compares each row's FavoriteAnimal with the stored value to decide which row is marked, and
 * records that row in selectedIndex. A click stores the new value, then asks RecyclerView to
 * rebind the previously marked row with a lambda payload. The payload bind hides that row's icon
 * and runs the lambda, which shows the clicked row's icon and updates selectedIndex.
 */
package com.solbevex.pecoapp.view.option

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.solbevex.pecoapp.R
import com.solbevex.pecoapp.model.FavoriteAnimal
import app.core.AppStore
import app.core.ToolbarHelper
import app.binding.IconTextRowBinding
import app.binding.TitledListBinding
import app.ui.BaseActivity

class OptionFavoriteAnimalActivity : BaseActivity() {
    private lateinit var binding: TitledListBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = TitledListBinding.inflate(layoutInflater)
        setContentView(binding.root)

        ToolbarHelper.setupToolbar(this, findViewById<Toolbar>(R.id.toolbar), resources.getString(R.string.favorite_animal))

        binding.recyclerView.let {
            it.adapter = FavoriteAnimalAdapter(this)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (ToolbarHelper.handleHomeItem(this, item)) {
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    class FavoriteAnimalAdapter(private val context: Context) :
        RecyclerView.Adapter<FavoriteAnimalAdapter.ViewHolder>() {

        private val items: ArrayList<Item>
        /**
         * Position of the row that currently shows the icon. It starts at 0 and is corrected by
         * onBindViewHolder whenever the stored animal matches a different row.
         */
        private var selectedIndex = 0

        init {
            items = ArrayList()
            // Each click rebinds the previously selected row and passes a payload that marks the clicked row
            items.add(Item(context.getString(R.string.category_dog), { _, viewHolder ->
                AppStore.favoriteAnimal = FavoriteAnimal.DOG
                val showIcon = {
                    viewHolder.binding.iconText.visibility = View.VISIBLE
                    selectedIndex = 0
                }
                // selectedIndex still holds the old row here. For example, with DOG selected (0)
                // and CAT clicked, row 0 is rebound and its icon hidden because it no longer
                // matches CAT, then the lambda shows row 1's icon and sets selectedIndex to 1.
                notifyItemChanged(selectedIndex, showIcon)
            }, FavoriteAnimal.DOG))
            items.add(Item(context.getString(R.string.category_cat), { _, viewHolder ->
                AppStore.favoriteAnimal = FavoriteAnimal.CAT
                val showIcon = {
                    viewHolder.binding.iconText.visibility = View.VISIBLE
                    selectedIndex = 1
                }
                notifyItemChanged(selectedIndex, showIcon)
            }, FavoriteAnimal.CAT))
            items.add(Item(context.getString(R.string.category_all), { _, viewHolder ->
                AppStore.favoriteAnimal = FavoriteAnimal.ALL
                val showIcon = {
                    viewHolder.binding.iconText.visibility = View.VISIBLE
                    selectedIndex = 2
                }
                notifyItemChanged(selectedIndex, showIcon)
            }, FavoriteAnimal.ALL))
        }

        override fun onBindViewHolder(holder: ViewHolder, listPosition: Int) {
            holder.binding.labelText.text = items[listPosition].label
            if (items[listPosition].favoriteAnimal == AppStore.favoriteAnimal) {
                holder.binding.iconText.visibility = View.VISIBLE
                // Keeps selectedIndex in step with the stored value, so a later click rebinds the
                // correct old row.
                selectedIndex = listPosition
            } else {
                holder.binding.iconText.visibility = View.GONE
            }
            // listPosition is captured at bind time; this holds because the three items never
            // change count or order.
            holder.binding.root.setOnClickListener {
                items[listPosition].onClick(context, holder)
            }
        }

        override fun onBindViewHolder(
            holder: ViewHolder,
            listPosition: Int,
            payloads: MutableList<Any>
        ) {
            // The full bind runs first and hides the old row's icon, since AppStore already holds
            // the new value; the lambda then marks the clicked row.
            onBindViewHolder(holder, listPosition)
            if (payloads.isNotEmpty()) {
                val showIcon = payloads[0]
                // The cast matches what the click handlers above pass: a () -> Unit lambda as the
                // payload.
                @Suppress("UNCHECKED_CAST")
                (showIcon as () -> Unit).invoke()
            }
        }

        override fun getItemCount(): Int {
            return items.size
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val binding =
                IconTextRowBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return ViewHolder(binding)
        }

        inner class ViewHolder(val binding: IconTextRowBinding) :
            RecyclerView.ViewHolder(binding.root)

        data class Item(
            val label: String,
            val onClick: (Context, ViewHolder) -> Unit,
            val favoriteAnimal: FavoriteAnimal
        )

    }
}
