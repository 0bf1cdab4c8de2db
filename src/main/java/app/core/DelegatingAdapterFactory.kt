/*
 * Gson calls create for each type it needs; create fetches the adapter Gson would otherwise use
 * and wraps it in DelegatingAdapter, whose read and write forward unchanged.
 */
package app.core

import com.google.gson.Gson
import com.google.gson.TypeAdapter
import com.google.gson.TypeAdapterFactory
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter

class DelegatingAdapterFactory : TypeAdapterFactory {

    class DelegatingAdapter<T>(private val delegate: TypeAdapter<T>) : TypeAdapter<T>() {

        override fun read(input: JsonReader): T {
            return delegate.read(input)
        }

        override fun write(out: JsonWriter, value: T) {
            delegate.write(out, value)
        }

    }

    override fun <T> create(gson: Gson, type: TypeToken<T>): TypeAdapter<T> {
        // getDelegateAdapter skips this factory and takes the next matching one, so the wrapper
        // never wraps itself.
        val delegate = gson.getDelegateAdapter(this, type)
        return DelegatingAdapter(delegate)
    }

}
