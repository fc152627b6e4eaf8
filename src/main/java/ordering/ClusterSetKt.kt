package ordering

import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

/** The JSON object type whose keys must keep the order they arrive in. */
object ClusterSetKt {
    @JvmField
    val toClusterMap: Type = object : TypeToken<Map<String, Any?>>() {}.type
}
