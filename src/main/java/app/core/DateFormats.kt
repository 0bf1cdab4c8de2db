package app.core

import android.text.format.DateFormat
import com.solbevex.pecoapp.App
import com.solbevex.pecoapp.R
import java.util.Calendar
import java.util.Date

/**
 * Produces long-date strings and relative time descriptions.
 */
abstract class DateFormats {

    /**
     * Singleton access point for date formatting helpers.
     */
    class DateFormatter internal constructor() {

        /**
         * Formats a [date] using the device's long date format.
         */
        fun formatLongDate(date: Date): String =
            DateFormat.getLongDateFormat(App.get().applicationContext).format(date)

        /**
         * Returns a human-readable relative time string for [date]:
         * seconds, minutes or hours ago, or otherwise the month and day.
         */
        fun formatRelativeDate(date: Date): String {
            val ctx = App.get().applicationContext
            // Dates in the future give a negative difference, which the seconds branch clamps to
            // 0.
            val diffSeconds = (System.currentTimeMillis() - date.time) / 1000

            return when {
                diffSeconds < 60 -> {
                    val diff = if (diffSeconds <= 0) 0L else diffSeconds
                    String.format(ctx.getString(R.string.seconds_ago), diff)
                }

                // Integer division truncates, so 119 s reads as 1 minute and 86,399 s as 23 hours.
                diffSeconds / 60 < 60 ->
                    String.format(ctx.getString(R.string.minutes_ago), diffSeconds / 60)

                diffSeconds / 60 / 60 < 24 ->
                    String.format(ctx.getString(R.string.hours_ago), diffSeconds / 60 / 60)

                else -> {
                    // Uses the default time zone. MONTH is zero-based, hence the +1; the year is
                    // not shown.
                    val calendar = Calendar.getInstance().apply { time = date }
                    String.format(ctx.resources.getString(R.string.format_month_day),
                        calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH))
                }
            }
        }
    }

    companion object {

        /**
         * Singleton instance used to access date formatting helpers.
         */
        val instance: DateFormatter = DateFormatter()
    }
}
