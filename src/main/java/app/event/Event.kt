package app.event

/**
 * Analytics events of the account's session.
 */
public sealed class Event : WashState() {
    public class LogOut : Event()
}
