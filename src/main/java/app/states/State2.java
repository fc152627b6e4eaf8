/*
 * Three states, Idle, Loading and Done, each a member-less subclass with one shared INSTANCE, so
 * states can be compared by reference.
 */
package app.states;

public abstract class State2 {

    public static final class Idle extends State2 {
        public static final Idle INSTANCE = new Idle();
    }

    public static final class Loading extends State2 {
        public static final Loading INSTANCE = new Loading();
    }

    public static final class Done extends State2 {
        public static final Done INSTANCE = new Done();
    }
}
