/*
 * Epoxy row that walks the user through two settings held in AppStore.settings: first a
 * favorite-animal choice, then a push-notification prompt. On each bind, bindHolder reads the
 * stored values and either wires up the question layout or shows the setting layout; when both
 * values are set it does neither. Tapping an animal button stores the choice and swaps the
 * question layout for the thanks layout. Closing the setting prompt stores enablePushNotification
 * = true and hides that layout. The three layouts come from FavoriteAnimalHolder, which may leave
 * any of them null, so every view access is a safe call.
 */
package app.home

import android.content.Context
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.core.AppStore
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.solbevex.pecoapp.R
import com.solbevex.pecoapp.model.FavoriteAnimal

/**
 * Holds the Context used to read the string resources and accent color for the three messages; the
 * model keeps no per-row state, so what it shows depends only on AppStore.settings at bind time.
 */
open class FavoriteAnimalModel(
    private val context: Context
) : EpoxyModelWithHolder<FavoriteAnimalModel.FavoriteAnimalHolder>() {

    /**
     * Colors part of the caption and attaches the three answer buttons; it leaves layout
     * visibility as it is.
     */
    private fun bindQuestion(holder: FavoriteAnimalHolder) {
        //set message text
        holder.questionLayout?.findViewById<TextView>(R.id.favorite_animal_question_message_text)
            ?.run {
                val spannable = SpannableStringBuilder()
                var text = this@FavoriteAnimalModel.context.resources.getString(R.string.favorite_animal_caption_with_break)
                spannable.append(text)
                // The span covers indices 14 to 20 (end exclusive), so the caption string must be
                // at least 21 characters long or setSpan throws an IndexOutOfBoundsException.
                spannable.setSpan(
                    ForegroundColorSpan(ContextCompat.getColor(this@FavoriteAnimalModel.context, R.color.accent_color)),
                    14,
                    21,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )

                this.text = spannable
            }
        //set button click listeners
        holder.questionLayout?.findViewById<View>(R.id.favorite_animal_button_dog)?.apply {
            // All three buttons follow the same path: store one FavoriteAnimal value, then show
            // the thanks message on this holder.
            setOnClickListener {
                onDogClicked(this@FavoriteAnimalModel, holder, it)
            }
        }
        holder.questionLayout?.findViewById<View>(R.id.favorite_animal_button_cat)?.apply {
            setOnClickListener {
                onCatClicked(this@FavoriteAnimalModel, holder, it)
            }
        }
        holder.questionLayout?.findViewById<View>(R.id.favorite_animal_button_all)?.apply {
            setOnClickListener {
                onAllClicked(this@FavoriteAnimalModel, holder, it)
            }
        }
    }

    /**
     * Storing the choice makes the next bindHolder call skip the question; showThanks replaces the
     * question on screen right away.
     */
    private fun onDogClicked(model: FavoriteAnimalModel, holder: FavoriteAnimalHolder, view: View) {
        AppStore.settings.favoriteAnimal = FavoriteAnimal.DOG
        model.showThanks(holder)
    }

    private fun onCatClicked(model: FavoriteAnimalModel, holder: FavoriteAnimalHolder, view: View) {
        AppStore.settings.favoriteAnimal = FavoriteAnimal.CAT
        model.showThanks(holder)
    }

    private fun onAllClicked(model: FavoriteAnimalModel, holder: FavoriteAnimalHolder, view: View) {
        AppStore.settings.favoriteAnimal = FavoriteAnimal.ALL
        model.showThanks(holder)
    }

    /**
     * Hides the question, shows the setting layout and colors indices 0 to 4 of the notification
     * text, so that string needs at least five characters for setSpan to succeed.
     */
    private fun showSettingPrompt(holder: FavoriteAnimalHolder) {
        holder.questionLayout?.visibility = View.GONE
        holder.settingLayout?.visibility = View.VISIBLE

        holder.settingLayout?.findViewById<TextView>(R.id.favorite_animal_setting_enablenotify_text)
            ?.apply {
                val spannable = SpannableStringBuilder()
                val text = this@FavoriteAnimalModel.context.resources.getString(R.string.notification_setting_with_break)
                spannable.append(text)
                spannable.setSpan(
                    ForegroundColorSpan(ContextCompat.getColor(this@FavoriteAnimalModel.context, R.color.accent_color)),
                    0,
                    5,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )

                this.text = spannable
            }

        holder.settingLayout?.findViewById<View>(R.id.favorite_animal_setting_button_close)?.apply {
            setOnClickListener {
                onSettingPromptClosed(holder, it)
            }
        }
    }

    /**
     * Closing the prompt is what turns push notifications on; once the flag is true and an animal
     * is stored, bindHolder takes neither branch on later binds.
     */
    private fun onSettingPromptClosed(holder: FavoriteAnimalHolder, view: View) {
        //Enable Push Notification
        AppStore.settings.enablePushNotification = true

        holder.settingLayout?.visibility = View.GONE
    }

    /**
     * Called from the three answer handlers. Colors indices 3 to 14 of the thanks text, so that
     * string must be at least 15 characters long.
     */
    private fun showThanks(holder: FavoriteAnimalHolder) {
        holder.questionLayout?.visibility = View.GONE
        holder.thanksLayout?.visibility = View.VISIBLE

        holder.thanksLayout?.findViewById<TextView>(R.id.favorite_animal_thanks_message_text)
            ?.run {
                val spannable = SpannableStringBuilder()
                var text = this@FavoriteAnimalModel.context.resources.getString(R.string.favorite_animal_thanks)
                spannable.append(text)
                spannable.setSpan(
                    ForegroundColorSpan(ContextCompat.getColor(this@FavoriteAnimalModel.context, R.color.accent_color)),
                    3,
                    15,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )

                this.text = spannable
            }
    }

    /**
     * Example: favoriteAnimal = CAT with enablePushNotification = false selects showSettingPrompt;
     * CAT with notifications already enabled falls through both branches and leaves the layouts
     * unchanged.
     */
    fun bindHolder(holder: FavoriteAnimalHolder) {
        super.bind(holder)
        // Ask for the favorite animal first, then prompt for notifications until they are enabled
        if (AppStore.settings.favoriteAnimal == null) {
            bindQuestion(holder)
        } else if (AppStore.settings.favoriteAnimal != null && !AppStore.settings.enablePushNotification) {
            showSettingPrompt(holder)
        }
    }

    override fun getDefaultLayout() = R.layout.model_item_top_favorite_setting

    override fun createNewHolder() = FavoriteAnimalHolder()

    /**
     * Epoxy calls bind when the row is shown; all the work is done in bindHolder.
     */
    override fun bind(holder: FavoriteAnimalHolder) {
        bindHolder(holder)
    }

    /**
     * Looks up the three FrameLayouts once per inflated view in bindView; each stays null if the
     * layout lacks its id, which is why callers use safe calls.
     */
    class FavoriteAnimalHolder : EpoxyHolder() {
        var questionLayout: FrameLayout? = null
            private set
        var thanksLayout: FrameLayout? = null
            private set
        var settingLayout: FrameLayout? = null
            private set

        override fun bindView(itemView: View) {
            questionLayout = itemView.findViewById(R.id.favorite_animal_question_layout)
            thanksLayout = itemView.findViewById(R.id.favorite_animal_thanks_layout)
            settingLayout = itemView.findViewById(R.id.favorite_animal_setting_layout)
        }
    }
}
