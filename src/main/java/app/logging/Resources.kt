/*
 * Resource helpers that read from the App singleton's context.
 */
package app.logging

import com.solbevex.pecoapp.App

/**
 * Adding 0.5 before truncating rounds: 10dp at density 2.625 gives 26.75, which becomes 26.
 */
fun dpToPx(dp: Int) = (dp * App.get().resources.displayMetrics.density + 0.5).toInt()
fun getStringById(id: Int): String = App.get().getString(id)
