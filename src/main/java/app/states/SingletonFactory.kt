package app.states

/**
 * Builds the one shared instance from the two arguments on first use; later calls get the same
 * instance, whatever they pass.
 */
open class SingletonFactory<T, A, B>(private val creator: (A, B) -> T) {

    @Volatile
    private var instance: T? = null

    fun getInstance(a: A, b: B): T =
        instance ?: synchronized(this) { instance ?: creator(a, b).also { instance = it } }

    operator fun invoke(a: A, b: B): T = getInstance(a, b)
}
