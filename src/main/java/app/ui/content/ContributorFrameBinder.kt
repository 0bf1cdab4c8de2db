/*
 * Fills an expandable list with a heading and one row per contributor. The renderer takes the
 * contributor frame out of the content, writes its heading and hands the contributors array to a
 * new adapter. The adapter inflates a detail row only when no recycled row is offered and keeps a
 * view holder in the row's tag, so reused rows skip both inflation and view lookup. Each row shows
 * the name, image and formatted description. The contact fields and two links are hidden when
 * their text is blank, and the address and links get click handlers.
 */
package app.ui.content

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import androidx.core.view.isVisible
import com.bumptech.glide.Glide
import com.solbevex.pecoapp.R
import com.solbevex.pecoapp.extensions.underline
import com.solbevex.pecoapp.model.Article
import com.solbevex.pecoapp.model.Content
import com.solbevex.pecoapp.model.Contributor
import com.solbevex.pecoapp.model.ContributorFrameContent
import app.binding.ExpandableListBinding
import app.binding.LinearDetailBinding
import app.core.DeepLinkRouter
import app.core.HtmlFormatter
import java.net.URL

class ContributorFrameBinder : ContentRenderer {
    override fun render(context: Context, article: Article, content: Content, view: View) {
        val binding = ExpandableListBinding.bind(view)
        // The cast throws ClassCastException unless the content is a ContributorFrameContent, so
        // this renderer must only be paired with that content type.
        val contributorFrame = (content as ContributorFrameContent).contributorFrame

        binding.emptyText.setText(contributorFrame.heading)
        // Each render attaches a fresh adapter, replacing whatever adapter the list had before.
        val adapter = ContributorAdapter(contributorFrame.contributors, context)
        binding.list.adapter = adapter
    }

    /**
     * Backed by a fixed array, so positions map directly to array indices and the count never
     * changes during the adapter's life.
     */
    class ContributorAdapter(
            private val contributors: Array<Contributor>,
            val context: Context
    ) : BaseAdapter() {

        override fun getItem(position: Int): Contributor {
            return contributors[position]
        }

        override fun getCount(): Int {
            return contributors.size
        }

        /**
         * Ids are the positions themselves, which stay consistent because the adapter never alters
         * the array.
         */
        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        // Shows the container only when the text is present, then runs the extra setup
        private fun bindOptionalText(text: String?, container: View, textView: TextView, onBound: (() -> Unit)? = null) {
            // Null, empty and whitespace-only text all count as absent; for example "  " hides the
            // container. The onBound callback runs after the text is set, so it can read and
            // rewrite textView.text.
            if (text?.isNotBlank() == true) {
                container.isVisible = true
                textView.text = text
                onBound?.invoke()
            }
            else {
                // Hiding on every bind matters because a recycled row may have shown this field
                // for another contributor; the old text and click listener stay on the hidden
                // view.
                container.isVisible = false
            }
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
            val contributor = contributors[position]
            val view: View
            val holder: ContributorViewHolder

            if (convertView == null) {
                val inflater = LayoutInflater.from(context)
                // The row is inflated against the parent for layout params, but attachToRoot is
                // false because the list view attaches returned rows itself.
                val binding = LinearDetailBinding.inflate(inflater, parent, false)
                view = binding.root
                holder = ContributorViewHolder(binding)
                view.tag = holder
            }
            else {
                view = convertView
                // The cast relies on every row reaching here having been created by this adapter,
                // which always stores its holder in the tag.
                holder = view.tag as ContributorViewHolder
            }

            holder.name.text = contributor.name
            // Glide ties the request to the context and replaces any earlier request on the same
            // ImageView, so a recycled row does not later receive the previous contributor's
            // image.
            Glide.with(context)
                    .load(contributor.imageUrl)
                    .into(holder.image)

            // No description clears the one a recycled row showed.
            holder.description.text = contributor.description?.let {
                HtmlFormatter.buildSpanned(it)
            }

            bindOptionalText(contributor.telNo, holder.telephoneContainer, holder.telephone)
            bindOptionalText(contributor.faxNo, holder.faxContainer, holder.fax)
            bindOptionalText(contributor.email, holder.emailContainer, holder.email)
            // Tapping the address opens the contributor's map link with an ACTION_VIEW intent. The
            // lambda captures this position's contributor, so a recycled row opens the link of the
            // contributor bound to it most recently.
            bindOptionalText(contributor.address, holder.addressContainer, holder.address) {
                holder.address.underline()
                holder.address.setOnClickListener {
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(contributor.addressGoogleMapLink))
                    context.startActivity(intent)
                }
            }

            // link1 is both the container and the text view. The callback wraps the text just set
            // in the external_link format, so "Site" becomes that format applied to "Site". url1
            // must be non-null whenever url1Text is present, or the tap throws.
            bindOptionalText(contributor.url1Text, holder.link1, holder.link1) {
                holder.link1.text = String.format(context.getString(R.string.external_link), holder.link1.text)
                holder.link1.setOnClickListener {
                    DeepLinkRouter.openUrl(context, URL(contributor.url1!!))
                }
            }

            // Same as link1, using url2Text and url2. A malformed url2 makes the URL constructor
            // throw on tap.
            bindOptionalText(contributor.url2Text, holder.link2, holder.link2) {
                holder.link2.text = String.format(context.getString(R.string.external_link), holder.link2.text)
                holder.link2.setOnClickListener {
                    DeepLinkRouter.openUrl(context, URL(contributor.url2!!))
                }
            }

            return view
        }

        /**
         * Gives the binding's generically named views their contributor roles; this mapping is the
         * only place that says which view shows which field.
         */
        class ContributorViewHolder(private val binding: LinearDetailBinding) {
            val name = binding.textOne
            val image = binding.icon
            val description = binding.labelOne
            val telephoneContainer = binding.footerRow
            val telephone = binding.textTwo
            val faxContainer = binding.rowTwo
            val fax = binding.valueOne
            val emailContainer = binding.rowOne
            val email = binding.labelTwo
            val addressContainer = binding.headerRow
            val address = binding.titleText
            val link1 = binding.iconOne
            val link2 = binding.iconTwo
        }
    }
}
