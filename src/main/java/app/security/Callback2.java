/*
 * Generic single-method consumer that takes one value and returns nothing.
 */
package app.security;

public interface Callback2<T> {
    void accept(T t);
}
