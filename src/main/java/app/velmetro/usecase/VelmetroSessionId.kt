/*
 * Wraps a session id string so it is not mixed up with other strings.
 */
package app.velmetro.usecase

@JvmInline
value class VelmetroSessionId(val id: String)
