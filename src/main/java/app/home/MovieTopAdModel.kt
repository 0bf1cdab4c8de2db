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
abstract class MovieTopAdModel(private val context: Context
) : EpoxyModelWithHolder<MovieTopAdModel.MovieTopAdHolder>() , FiveAdListener {

    private var adLayout: FiveAdCustomLayout? = null

    /**
     * The cast throws ClassCastException for any holder other than MovieTopAdHolder.
     */
    override fun v(o: Any?) {
        (o as MovieTopAdHolder).apply {
            bindAd(this)
        }
    }

    fun bindAd(holder: MovieTopAdHolder) {
        super.T(holder)
        val ad = Ad("movie_top", Ad.AdType.FIVE, 0)
        val width = context.resources.displayMetrics.widthPixels
        // An ad layout is created only for an empty container, so a rebound holder keeps its
        // existing ad. If adContainer is null, null == 0 is false and nothing is added.
        if (holder.adContainer?.childCount == 0) {
            adLayout = FiveAdCustomLayout(context, ad.spotId, width)
            holder.adContainer?.addView(adLayout)
            adLayout?.a()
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

    /**
     * This model is its own listener, and every callback is ignored.
     */
    override fun l(fai: FiveAdInterface?) {}

    override fun h(fai: FiveAdInterface?) {}

    override fun g(fai: FiveAdInterface?) {}

    override fun i(fai: FiveAdInterface?) {}

    override fun d(fai: FiveAdInterface?) {}

    override fun e(fai: FiveAdInterface?, code: FiveAdListener.ErrorCode?) {}

    override fun j(fai: FiveAdInterface?) {}

    override fun q(fai: FiveAdInterface?) {}

    override fun m(fai: FiveAdInterface?) {}
}
