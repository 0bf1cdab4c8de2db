/*
 * Gson deserializer that runs each JSON string through String.format with no arguments, resolving
 * escapes such as %% and %n.
 */
package app.core

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

@Suppress("unused")
class FormattedStringDeserializer : JsonDeserializer<String> { //used by Gson
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext) = String.format(json.asString)
}
