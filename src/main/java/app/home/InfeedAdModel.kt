/*
 * Epoxy model that shows one in-feed ad in a list row: when bound, it puts a FiveAdCustomLayout
 * into the row's container and starts loading it. bind hands off to bindAd. The holder supplies
 * the container found in the inflated layout. InfeedAdListener hides that container if the ad
 * reports an error, and the adLayout field keeps the layout most recently created.
 */
package app.home

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.five_corp.ad.FiveAdCustomLayout
import com.five_corp.ad.FiveAdInterface
import com.five_corp.ad.FiveAdListener
import com.solbevex.pecoapp.R
import com.solbevex.pecoapp.model.Ad

@EpoxyModelClass(layout = R.layout.content_ad2)
open class InfeedAdModel(
    private val context: Context
) : EpoxyModelWithHolder<InfeedAdModel.InfeedAdHolder>() {
    /**
     * Replaced each time bindAd builds a layout for an empty container, so with several holders it
     * refers only to the latest one.
     */
    private var adLayout: FiveAdCustomLayout? = null

    override fun getDefaultLayout() = R.layout.content_ad2

    override fun createNewHolder() = InfeedAdHolder()

    override fun bind(holder: InfeedAdHolder) {
        bindAd(holder)
    }

    class InfeedAdHolder: EpoxyHolder() {
        var adContainer: FrameLayout? = null
            private set

        override fun bindView(itemView: View) {
            adContainer = itemView.findViewById(R.id.infeed_ad_container)
        }
    }

    /**
     * Calls super.bind itself, so bind only forwards here. Because of the empty-container check, a
     * recycled row that already holds an ad view keeps it rather than loading a second one. A null
     * container makes the check false, so nothing is added.
     */
    fun bindAd(holder: InfeedAdHolder) {
        super.bind(holder)
        // Only spotId of this Ad is read below.
        val ad = Ad("movie_top", Ad.AdType.FIVE_INFEED, 1)
        val density = context.resources.displayMetrics.density
        // The layout is the screen width minus 16 dp converted to pixels. Example: 1080 px at
        // density 3.0 gives 1080 - 48 = 1032 px.
        val screenWidth = context.resources.displayMetrics.widthPixels
        val margin = (16 * density).toInt()
        if (holder.adContainer?.childCount == 0) {
            adLayout = FiveAdCustomLayout(context, ad.spotId, screenWidth - margin)
            holder.adContainer?.addView(adLayout)
            // The listener holds this holder, so an error hides whichever container this ad was
            // added to.
            adLayout?.setListener(InfeedAdListener(holder))
            adLayout?.loadAdAsync()
        }
    }

    /** 広告イベントのリスナー */
    class InfeedAdListener(private val holder: InfeedAdHolder) : FiveAdListener {
        override fun onFiveAdLoad(fai: FiveAdInterface?) {}
        override fun onFiveAdPause(fai: FiveAdInterface?) {}

        override fun onFiveAdStart(fai: FiveAdInterface?) {}

        override fun onFiveAdError(fai: FiveAdInterface?, code: FiveAdListener.ErrorCode?) {
            // GONE removes the row's ad space from layout instead of leaving a blank area; every
            // other callback does nothing.
            holder.adContainer?.visibility = View.GONE
        }

        override fun onFiveAdClick(fai: FiveAdInterface?) {}

        override fun onFiveAdViewThrough(fai: FiveAdInterface?) {}

        override fun onFiveAdResume(fai: FiveAdInterface?) {}

        override fun onFiveAdReplay(fai: FiveAdInterface?) {}

        override fun onFiveAdClose(fai: FiveAdInterface?) {}
    }
}
