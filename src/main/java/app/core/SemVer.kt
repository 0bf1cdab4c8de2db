package app.core

import android.content.pm.PackageManager
import app.logging.logThrowable
import com.solbevex.pecoapp.App

/**
 * Lightweight semantic-versioning comparator.
 */
class SemVer(private val semver: String) : Comparable<SemVer> {

    companion object {

        /**
         * Singleton instance used to construct [SemVer] objects.
         */
        val factory: SemVerFactory = SemVerFactory()
    }

    private var major = 0
    private var minor = 0
    private var patch = 0

    /**
     * Only exactly three dot-separated parts are parsed, so "5.22" stays 0.0.0. Parts parsed
     * before a failing one keep their value: "5.22.1-beta" becomes 5.22.0.
     */
    init {
        semver.split(".")
            .takeIf { it.size == 3 }
            ?.let {
                try {
                    major = it.first().toInt()
                    minor = it[1].toInt()
                    patch = it.last().toInt()
                } catch (ex: Exception) {
                }
            }
    }

    /**
     * Packs the parts into one number, e.g. 5.22.1 becomes 5,022,001. Ordering holds only while
     * minor and patch stay below 1000 and the packed value fits in an Int.
     */
    private fun toComparableInt(): Int =
        with(this) {
            (major * 1000000) + (minor * 1000) + patch
        }

    /**
     * Compares this object to the specified object to determine their relative order.
     *
     * @param other The object to compare to this object.
     * @return Negative if this less than other, zero if they're equal, otherwise positive value.
     */
    fun compareVersion(other: SemVer): Int =
        toComparableInt().compareTo(other.toComparableInt())

    /**
     * Versions that failed to parse compare equal to 0.0.0.
     */
    override fun compareTo(other: SemVer) =
        compareVersion(other)

    /**
     * Returns the original semantic-version string used to create this object.
     */
    override fun toString(): String = semver

    class SemVerFactory internal constructor() {

        /**
         * Returns a [SemVer] holding the fixed current version, 5.22.1.
         */
        fun currentVersion() = SemVer("5.22.1")

        /**
         * Returns the version name of the installed package according to the PackageManager, or null if not found.
         */
        fun installedVersionName(): String? {
            val instance = App.get()
            with(instance) {
                return try {
                    packageManager.getPackageInfo(packageName, 0).versionName
                } catch (ex: PackageManager.NameNotFoundException) {
                    // A missing package is logged and reported as null.
                    logThrowable(ex)
                    null
                }
            }
        }
    }
}
