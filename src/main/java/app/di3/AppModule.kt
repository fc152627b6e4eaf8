/*
 * Binds the application into a module declaration: an ApplicationProvider is wrapped in a
 * definition, and createAndRegister turns that definition into a factory. Context and Application
 * are then appended to the definition's secondary types. A key is built for each of those two
 * types, and both keys are mapped to that same factory.
 */
package app.di3

import android.app.Application
import android.content.Context
import kotlin.reflect.KClass
import se.q8.mobileapp.OmniApplication

internal class AppModule(application: OmniApplication) : Function1<si.a_2, Unit> {
    /**
     * Held as Context, so ApplicationProvider's later cast back to Application works because this
     * is the OmniApplication passed in.
     */
    private val context: Context = application

    override fun invoke(moduleDeclaration: si.a_2) {
        val provider = ApplicationProvider(context)
        val definition = oi.a_2(
            vi.a_2.e,
            Application::class,
            null,
            provider,
            1
        )

        val factory = createAndRegister(definition, moduleDeclaration)
        if (moduleDeclaration.a) {
            moduleDeclaration.c.add(factory)
        }

        // Also bind the definition to Context and Application as secondary types
        val mappings = arrayOf<KClass<*>>(Context::class, Application::class)
        definition.let {
            val existingSecondaryTypes = it.f
            val mutableSlots = ArrayList<KClass<*>>(existingSecondaryTypes.size + mappings.size)
            mutableSlots.addAll(existingSecondaryTypes)
            mutableSlots.addAll(mappings)
            it.f = mutableSlots
        }

        mappings.forEach { mappingSlot ->
            val key = a0.a_2.s(mappingSlot, definition.c, definition.a_5)
            moduleDeclaration.d.put(key, factory)
        }
    }
}
