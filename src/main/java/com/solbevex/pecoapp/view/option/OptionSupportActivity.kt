/*
 * Shows a support screen made of a list with its title hidden and a toolbar titled from
 * R.string.support. The nested adapter builds five fixed label and action pairs once, when it is
 * constructed. Each bound row shows its label, and a click looks the pair up by position and runs
 * its action. Four actions open a web address through App.get().openURI, and one opens a page
 * bundled in the app's assets.
 */
package com.solbevex.pecoapp.view.option

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import app.binding.TitledListBinding
import app.core.ToolbarHelper
import app.ui.BaseActivity
import com.solbevex.pecoapp.App
import com.solbevex.pecoapp.R
import com.solbevex.pecoapp.api.request.BasicParameters

class OptionSupportActivity : BaseActivity() {

    private lateinit var binding: TitledListBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = TitledListBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The toolbar is found in the layout set just above, so this must run after setContentView
        // or findViewById returns null.
        ToolbarHelper.setupToolbar(this, findViewById<Toolbar>(R.id.toolbar), resources.getString(R.string.support))

        // GONE rather than INVISIBLE, so the unused title takes no space above the list.
        binding.titleView.visibility = View.GONE
        binding.recyclerView.adapter = SupportAdapter(this)

    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The home item goes to ToolbarHelper first; anything it does not handle falls back to the
        // default handling.
        return ToolbarHelper.handleHomeItem(this, item) || super.onOptionsItemSelected(item)
    }

    class SupportAdapter(private val context: Context) : RecyclerView.Adapter<ItemViewHolder>() {
        /**
         * The order here is the row order on screen. Labels are read from the context's resources
         * once, when the adapter is created.
         */
        private val items = arrayListOf<Item>(
            Item(context.getString(R.string.option_faq), FaqAction),
            Item(context.getString(R.string.option_inquiry), InquiryAction),
            Item(context.getString(R.string.option_rule), RulesAction),
            Item(context.getString(R.string.option_policy), PolicyAction),
            Item(context.getString(R.string.oss), LicensesAction)
        )

        private fun onItemClicked(position: Int, v: View) {
            // The position was captured at bind time, and the list never changes after
            // construction, so it always indexes a valid entry.
            items[position].onClick(context)
        }

        /**
         * Each action is a stateless singleton of type (Context) -> Unit, so it can be stored in
         * Item as an ordinary function value.
         */
        object FaqAction : (Context) -> Unit {
            override fun invoke(context: Context) {
                App.get().openURI("https://www.service.example/site/faq")
            }
        }

        object InquiryAction : (Context) -> Unit {
            override fun invoke(context: Context) {
                val basicParameters = BasicParameters()
                // Uri.encode escapes reserved characters such as & and =, so the parameter string
                // stays a single query value.
                val uri = "https://www.service.example/inquiry?optional=" + Uri.encode(basicParameters.toString())
                App.get().openURI(uri)
            }
        }

        object RulesAction : (Context) -> Unit {
            override fun invoke(context: Context) {
                App.get().openURI("https://www.service.example/site/rules")
            }
        }

        object PolicyAction : (Context) -> Unit {
            override fun invoke(context: Context) {
                App.get().openURI("https://www.service.example/site/policy")
            }
        }

        object LicensesAction : (Context) -> Unit {
            override fun invoke(context: Context) {
                // This is the only action that passes a second argument, false, and its target is
                // a local asset rather than a web address.
                App.get().openURI("file:///android_asset/licenses.html", false)
            }
        }

        data class Item(val label: String, val onClick: (Context) -> Unit)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
            val v =
                LayoutInflater.from(parent.context).inflate(R.layout.support_item_text, parent, false)
            return ItemViewHolder(v)
        }

        override fun getItemCount(): Int = items.size

        override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
            // The safe call means a row layout without R.id.label leaves the text unset instead of
            // throwing.
            holder.itemView.findViewById<TextView>(R.id.label)?.text = items[position].label
            // Each bind sets a new listener, which replaces the one left on a recycled view.
            holder.itemView.setOnClickListener { view -> onItemClicked(position, view) }
        }

    }

    class ItemViewHolder(view: View) : RecyclerView.ViewHolder(view)

}
