/*
 * Builds an Android Bundle from key/value pairs by choosing the matching typed put call from each
 * value's runtime type. Branch order matters because some types match several branches: Bundle is
 * also Parcelable, String is a CharSequence, and Kotlin arrays are Serializable on the JVM. Arrays
 * are therefore sorted by their declared component type before the generic Serializable branch is
 * reached. Values that match no branch make the call throw IllegalArgumentException.
 */
package bundle

import android.os.Bundle
import android.os.IBinder
import android.os.Parcelable
import android.util.Size
import android.util.SizeF
import java.io.Serializable

/**
 * Returns a new [Bundle] with the given key/value [pairs] as its mappings.
 *
 * Supported value types:
 *
 * - [Boolean] / [BooleanArray]
 * - [Byte] / [ByteArray]
 * - [Char] / [CharArray]
 * - [CharSequence]
 * - [Double] / [DoubleArray]
 * - [Float] / [FloatArray]
 * - [Int] / [IntArray]
 * - [Long] / [LongArray]
 * - [Short] / [ShortArray]
 * - [String]
 * - [Array] of [Parcelable]
 * - [Array] of [String]
 * - [Array] of [CharSequence]
 * - [Bundle]
 * - [Parcelable]
 * - [Serializable]
 * - [binder][IBinder]
 * - [Size]
 * - [SizeF]
 */
fun bundleOf(vararg pairs: Pair<String, Any?>): Bundle {
    // The bundle is pre-sized to the pair count; duplicate keys overwrite, so the last pair with a
    // given key wins.
    val bundle = Bundle(pairs.size)
    pairs.forEach { (key, value) ->
        when (value) {
            // A null value still creates the key, so containsKey reports true for it.
            null -> bundle.putString(key, null) // Any nullable type will suffice.
            is Boolean -> bundle.putBoolean(key, value)
            is Byte -> bundle.putByte(key, value)
            is Char -> bundle.putChar(key, value)
            is Double -> bundle.putDouble(key, value)
            is Float -> bundle.putFloat(key, value)
            is Int -> bundle.putInt(key, value)
            is Long -> bundle.putLong(key, value)
            is Short -> bundle.putShort(key, value)
            is Bundle -> bundle.putBundle(key, value)
            is CharSequence -> bundle.putCharSequence(key, value)
            is Parcelable -> bundle.putParcelable(key, value)
            is BooleanArray -> bundle.putBooleanArray(key, value)
            is ByteArray -> bundle.putByteArray(key, value)
            is CharArray -> bundle.putCharArray(key, value)
            is DoubleArray -> bundle.putDoubleArray(key, value)
            is FloatArray -> bundle.putFloatArray(key, value)
            is IntArray -> bundle.putIntArray(key, value)
            is LongArray -> bundle.putLongArray(key, value)
            is ShortArray -> bundle.putShortArray(key, value)

            is Array<*> -> {
                // The value is known to be an array here, so its class always has a component
                // type. The check uses the array's declared element type, not its contents:
                // arrayOf("a") has component String, but arrayOf<Any>("a") has component Object
                // and falls through to the exception.
                val valueType = value.javaClass.componentType!!
                @Suppress("UNCHECKED_CAST") // Checked by reflection.
                when {
                    // Parcelable is tested first, and String before CharSequence, so that an
                    // Array<String> is stored as a string array rather than a char-sequence array.
                    Parcelable::class.java.isAssignableFrom(valueType) -> {
                        bundle.putParcelableArray(key, value as Array<Parcelable>)
                    }
                    String::class.java.isAssignableFrom(valueType) -> {
                        bundle.putStringArray(key, value as Array<String>)
                    }
                    CharSequence::class.java.isAssignableFrom(valueType) -> {
                        bundle.putCharSequenceArray(key, value as Array<CharSequence>)
                    }
                    // Covers other arrays with serializable components, for example Array<Int>
                    // (component Integer), which is stored as one serializable value.
                    Serializable::class.java.isAssignableFrom(valueType) -> {
                        bundle.putSerializable(key, value)
                    }
                    else -> {
                        throw IllegalArgumentException("Illegal value array type ${valueType.canonicalName} for key \"$key\"")
                    }
                }
            }
            is Serializable -> bundle.putSerializable(key, value)
            is IBinder -> bundle.putBinder(key, value)
            is Size -> bundle.putSize(key, value)
            is SizeF -> bundle.putSizeF(key, value)
            else -> {
                // canonicalName is null for anonymous and local classes, so the message may read
                // "null" for those.
                val valueType = value.javaClass.canonicalName
                throw IllegalArgumentException("Illegal value type $valueType for key \"$key\"")
            }
        }
    }
    return bundle
}
