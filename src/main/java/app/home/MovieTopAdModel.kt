/*
 * Epoxy model for a full-width ad at the top of a movie list: on bind it places a
 * FiveAdCustomLayout into the holder's container and loads it. The model is also its own
 * FiveAdListener. Every callback is empty, so a load error leaves the container visible as it is.
 * adLayout is set only when a new layout is created.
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

@EpoxyModelClass(layout = R.layout.content_ad)
open class MovieTopAdModel(private val context: Context
) : EpoxyModelWithHolder<MovieTopAdModel.MovieTopAdHolder>() , FiveAdListener {

    private var adLayout: FiveAdCustomLayout? = null

    override fun getDefaultLayout() = R.layout.content_ad

    override fun createNewHolder() = MovieTopAdHolder()

    override fun bind(holder: MovieTopAdHolder) {
        bindAd(holder)
    }

    /**
     * Only an empty container gets a new layout, so rebinding a recycled row keeps the ad already
     * inside. If the container is null, the comparison with 0 is false and nothing happens.
     */
    fun bindAd(holder: MovieTopAdHolder) {
        super.bind(holder)
        val ad = Ad("movie_top", Ad.AdType.FIVE, 0)
        // No margin is subtracted here, unlike the in-feed model: the ad spans the full screen
        // width in pixels.
        val width = context.resources.displayMetrics.widthPixels
        if (holder.adContainer?.childCount == 0) {
            adLayout = FiveAdCustomLayout(context, ad.spotId, width)
            holder.adContainer?.addView(adLayout)
            adLayout?.loadAdAsync()
            // Passes the model itself, since it implements FiveAdListener.
            adLayout?.setListener(this)
        }
    }

    class MovieTopAdHolder : EpoxyHolder() {
        var adContainer: FrameLayout? = null
            private set

        override fun bindView(itemView: View) {
            adContainer = itemView.findViewById(R.id.ad_container)
        }
    }

    override fun onFiveAdResume(fai: FiveAdInterface?) {}

    override fun onFiveAdClick(fai: FiveAdInterface?) {}

    override fun onFiveAdStart(fai: FiveAdInterface?) {}

    override fun onFiveAdPause(fai: FiveAdInterface?) {}

    override fun onFiveAdLoad(fai: FiveAdInterface?) {}

    override fun onFiveAdError(fai: FiveAdInterface?, code: FiveAdListener.ErrorCode?) {}

    override fun onFiveAdClose(fai: FiveAdInterface?) {}

    override fun onFiveAdViewThrough(fai: FiveAdInterface?) {}

    override fun onFiveAdReplay(fai: FiveAdInterface?) {}
}
