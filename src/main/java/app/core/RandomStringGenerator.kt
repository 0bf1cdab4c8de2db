/*
 * Builds a string of the given length from digits and uppercase letters, each chosen with
 * nextInt(36).
 */
package app.core

import java.util.Random

object RandomStringGenerator {
    private var random = Random()

    fun randomString(length: Int): String {
        val sb = StringBuilder(length)
        for (i in 0..length - 1) sb.append("0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ"[random.nextInt(36)])
        return sb.toString()
    }
}
