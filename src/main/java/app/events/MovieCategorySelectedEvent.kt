package app.events

import com.solbevex.pecoapp.view.home.MovieItemModel

/**
 * Posted when a movie category is chosen, to open its list; carries the category.
 */
class MovieCategorySelectedEvent(val target: MovieItemModel.MovieCategory)
