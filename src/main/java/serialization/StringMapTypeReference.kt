package serialization

import com.fasterxml.jackson.core.type.TypeReference

/**
 * StringMapTypeReference is a concrete implementation of `TypeReference` used for
 * deserializing JSON strings into a `Map<String, String>` using Jackson ObjectMapper.
 *
 * It ensures proper type resolution during runtime by overcoming Java's type erasure limitations.
 */
class StringMapTypeReference : TypeReference<Map<String, String>>()
