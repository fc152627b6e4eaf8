package serialization

import com.fasterxml.jackson.core.type.TypeReference

/**
 * A specialized type reference for deserializing a map of keys to a list of strings
 * using Jackson's mapper.
 *
 * This class extends `TypeReference` to support deserialization of data structures
 * where keys are string-based and values are lists of strings.
 */
class StringListMapTypeReference : TypeReference<Map<String, List<String>>>()
