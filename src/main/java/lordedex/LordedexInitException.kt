/*
 * Runtime exception that wraps a NoClassDefFoundError as its cause.
 */
package lordedex

class LordedexInitException(e: NoClassDefFoundError) :
    RuntimeException("Critical error occurred when initialising Lordedex - app restart required!", e)
