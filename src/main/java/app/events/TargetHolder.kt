package app.events

import com.solbevex.pecoapp.view.home.MovieItemModel

/**
 * Carries one MovieCategory, fixed when the holder is constructed.
 */
class TargetHolder(val target: MovieItemModel.MovieCategory)
