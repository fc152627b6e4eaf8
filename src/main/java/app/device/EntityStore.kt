/*
 * Suspending store of entities grouped by their Java class, with add returning a Long and clear
 * taking a Long id.
 */
package app.device

interface EntityStore {
    suspend fun <T> add(entity: T, entityClass: Class<T>): Long

    suspend fun <T> clearAll(entityClass: Class<T>)

    suspend fun <T> clear(id: Long, entityClass: Class<T>)

    suspend fun <T> getAll(entityClass: Class<T>): List<T>
}
