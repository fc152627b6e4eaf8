package app.device;

import gd.y_2;

import java.util.List;

import kd.d_2;

/**
 * Every operation is scoped to entityClass; clear targets a single id, clearAll the whole class.
 */
public interface EntityStore {
    <T> Object add(T entity, Class<T> entityClass, d_2<? super Long> cons);

    <T> Object clearAll(Class<T> entityClass, d_2<? super y_2> cons);

    <T> Object clear(long id, Class<T> entityClass, d_2<? super y_2> cons);

    <T> Object getAll(Class<T> entityClass, d_2<? super List<? extends T>> cons);
}
