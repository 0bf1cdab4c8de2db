/*
 * Wraps Glide request building in a fluent chain. Loader starts a Glide request for whatever model
 * is given to load. Request keeps the current builder, and each transition or apply adds to it.
 * Nothing loads until into runs.
 */
package app.core

import android.content.Context
import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions

/**
 * Image loading on Glide: with(context).load(url), then optional transition() (cross-fade) and
 * apply(options), then into(imageView).
 */
object ImageLoader {
    fun with(context: Context) = Loader(context)

    class Loader(private val context: Context) {
        fun load(url: Any?) = Request(Glide.with(context).load(url))
    }

    /**
     * Glide's builder methods return a builder. Storing that result each time keeps the chain
     * correct whether or not Glide returns the same object.
     */
    class Request(private var builder: RequestBuilder<Drawable>) {
        fun transition(): Request {
            builder = builder.transition(DrawableTransitionOptions.withCrossFade())
            return this
        }

        fun apply(options: RequestOptions): Request {
            builder = builder.apply(options)
            return this
        }

        fun into(imageView: ImageView) {
            builder.into(imageView)
        }
    }
}
