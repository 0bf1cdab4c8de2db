/*
 * RecyclerView adapter for a settings screen built from a fixed list of rows, each an Item that
 * pairs a label with a ViewType. The type number of each ViewType drives getItemViewType, and
 * onCreateViewHolder picks the layout from the first item with that number. onBindViewHolder fills
 * the row: labels get a click action that opens a screen or dialog, the switch reads and writes
 * the push notification setting in AppStore, and the text row shows the installed version. Every
 * row then gets its label through the shared holder.
 */
package app.home

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import androidx.recyclerview.widget.RecyclerView
import app.binding.SingleTextBinding
import app.binding.SwitchRowBinding
import app.binding.TwoTextRowBinding
import app.core.AppStore
import app.core.SemVer
import app.ui.BaseActivity
import com.solbevex.pecoapp.R
import com.solbevex.pecoapp.view.invitation.InvitationActivity
import com.solbevex.pecoapp.view.option.OptionFavoriteAnimalActivity
import com.solbevex.pecoapp.view.option.OptionSupportActivity
import review.ReviewDialog

class SettingsAdapter(
    private val context: Context
) : RecyclerView.Adapter<SettingsAdapter.SwitchViewHolder>() {

    /**
     * Built when the adapter is constructed, and the order here is the on-screen order. The !!
     * makes construction throw if installedVersionName returns null.
     */
    var items = arrayListOf(
        Item(context.getString(R.string.invitation), ViewType.Label(onClickListener = InvitationClickAction)),
        Item(context.getString(R.string.option_remote_notification), ViewType.Switch(switchType = ViewType.Switch.SwitchType.PUSH_GRANT)),
        Item(context.getString(R.string.favorite_animal), ViewType.Label(onClickListener = FavoriteAnimalClickAction)),
        Item(context.getString(R.string.review), ViewType.Label(onClickListener = ReviewClickAction)),
        Item(context.getString(R.string.option_support), ViewType.Label(onClickListener = SupportClickAction)),
        Item(context.getString(R.string.option_version), ViewType.Text(SemVer.factory.installedVersionName()!!))
    )
        private set


    /**
     * Used for every row type, not just switches. It wraps the view in SingleTextBinding, so each
     * of the three layouts must contain the views that binding requires, including messageText.
     */
    inner class SwitchViewHolder(
        private val binding: SingleTextBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bind(item: Item) {
            binding.messageText.text = item.label
        }
    }

    override fun getItemCount(): Int = items.size

    /**
     * Called on each change of the push switch's checked state, including changes set in code; it
     * stores the new state directly.
     */
    private fun onPushGrantToggled(buttonView: CompoundButton, isChecked: Boolean) {
        AppStore.settings.enablePushNotification = isChecked
    }

    /**
     * The cast holds because onBindViewHolder attaches this only to Label rows. The action
     * receives the adapter's constructor context, not the clicked view's context.
     */
    private fun handleItemClick(item: Item, adapter: SettingsAdapter, view: View) {
        (item.viewType as ViewType.Label).onClickListener(adapter.context)
    }

    override fun getItemViewType(position: Int): Int = items[position].viewType.type

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SwitchViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // Finds the first item whose type equals viewType to choose a layout; for example, 4 gives
        // two_text_row. first throws if no item has that type, which cannot happen for numbers
        // that getItemViewType returns over the same list.
        return items.first { it.viewType.type == viewType }.run {
            val view = when (this.viewType) {
                is ViewType.Switch -> {
                    inflater.inflate(R.layout.switch_row, parent, false)
                }
                is ViewType.Text -> {
                    inflater.inflate(R.layout.two_text_row, parent, false)
                }
                else -> {
                    inflater.inflate(R.layout.single_text, parent, false)
                }
            }
            view
                .let(SingleTextBinding::bind)
                .let { SwitchViewHolder(it) }
        }
    }

    override fun onBindViewHolder(holder: SwitchViewHolder, position: Int) {
        val item = items[position]
        when (val viewType = item.viewType) {
            is ViewType.Label -> holder.itemView.setOnClickListener { view ->
                handleItemClick(item, this, view)
            }
            is ViewType.Switch -> {
                when (viewType.switchType) {
                    ViewType.Switch.SwitchType.PUSH_GRANT -> {
                        // Binds the inflated switch_row view again each time to reach
                        // toggleSwitch. The checked state is set from AppStore before the listener
                        // is replaced.
                        SwitchRowBinding.bind(holder.itemView).apply {
                            toggleSwitch.isChecked = AppStore.settings.enablePushNotification
                            toggleSwitch.setOnCheckedChangeListener { buttonView, isChecked ->
                                onPushGrantToggled(buttonView, isChecked)
                            }
                        }
                    }
                }
            }
            is ViewType.Text -> TwoTextRowBinding.bind(holder.itemView).apply {
                secondText.text = viewType.text
            }
        }
        // Runs for every type after the type-specific work and sets the row's label text.
        holder.bind(item)
    }

    private object InvitationClickAction : (Context) -> Unit {
        override fun invoke(context: Context) = startInvitationActivity(context)

        private fun startInvitationActivity(context: Context) {
            context.startActivity(InvitationActivity.createIntent(context))
        }
    }

    private object FavoriteAnimalClickAction : (Context) -> Unit {
        override fun invoke(context: Context) = startFavoriteAnimalActivity(context)

        private fun startFavoriteAnimalActivity(context: Context) {
            Intent(context, OptionFavoriteAnimalActivity::class.java).let {
                context.startActivity(it)
            }
        }
    }

    private object SupportClickAction : (Context) -> Unit {
        override fun invoke(context: Context) = startSupportActivity(context)

        private fun startSupportActivity(context: Context) {
            Intent(context, OptionSupportActivity::class.java).let {
                context.startActivity(it)
            }
        }
    }

    private object ReviewClickAction : (Context) -> Unit {
        override fun invoke(context: Context) = showReviewDialog(context)

        private fun showReviewDialog(context: Context) {
            (context as? BaseActivity)?.let {
                ReviewDialog.create().show(it.supportFragmentManager, "review_dialog")
            }
        }
    }

    /**
     * type is the number that getItemViewType returns: 0 for Label, 1 for Switch, 4 for Text. Each
     * subclass has a distinct number, and onCreateViewHolder relies on this to map a number back
     * to a layout.
     */
    sealed class ViewType(
        val type: Int
    ) {
        data class Switch(
            val switchType: SwitchType
        ) : ViewType(1) {
            enum class SwitchType {
                PUSH_GRANT
            }
        }

        data class Text(
            val text: String
        ) : ViewType(4)

        data class Label(
            val onClickListener: (Context) -> Unit
        ) : ViewType(0)
    }

    /**
     * label is shown in every row; viewType decides the layout and what binding adds.
     */
    data class Item(
        val label: String,
        val viewType: ViewType
    )
}
