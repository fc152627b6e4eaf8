package ordering

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

/** Reads a JSON object into a map that keeps its keys in the order they arrive in. */
class InsertionOrderedObjectTypeAdapter : JsonDeserializer<Map<String, Any?>> {
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): Map<String, Any?> {
        val map = LinkedHashMap<String, Any?>()
        json.asJsonObject.entrySet().forEach { (key, value) ->
            map[key] = context.deserialize<Any?>(value, Any::class.java)
        }
        return map
    }
}
