/*
 * Callable that builds a new ArrayList with the stored initial capacity on each call, so no two
 * calls return the same list.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * 创建 ArrayList
 */
public final class ArrayListFactory<T> implements Callable<List<T>> {

    public final int capacity;

    public ArrayListFactory(int capacity) {
        this.capacity = capacity;
    }

    @Override
    public final List<T> call() {
        return new ArrayList<>(this.capacity);
    }
}
