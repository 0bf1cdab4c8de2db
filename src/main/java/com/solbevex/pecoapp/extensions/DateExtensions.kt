package com.solbevex.pecoapp.extensions

import org.joda.time.LocalDate
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Compares calendar dates only, as Joda's isEqual does for LocalDate.
 */
fun LocalDate.isNotEqual(date: LocalDate): Boolean {
    return !this.isEqual(date)
}

/**
 * Formats the date with a SimpleDateFormat pattern such as "yyyy.MM.dd".
 */
fun Date.formatDate(pattern: String): String = SimpleDateFormat(pattern, Locale.getDefault()).format(this)
