package com.solbevex.pecoapp.extensions

import org.joda.time.LocalDate

/**
 * Compares calendar dates only, as Joda's isEqual does for LocalDate.
 */
fun LocalDate.isNotEqual(date: LocalDate): Boolean {
    return !this.isEqual(date)
}
