package org.util;

/**
 * @param <T> What the factory creates
 * @param <E> What it throws
 */
public interface IFactoryThrowing<T, E extends Throwable> {
    /**
     * No throws clause is declared, so E is never thrown here as a checked exception.
     */
    T create();
}
