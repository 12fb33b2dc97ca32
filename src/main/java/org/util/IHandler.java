package org.util;

/**
 * @param <I> Input type
 * @param <O> Output type
 */
public interface IHandler<I, O> {
    /**
     * Maps one input to one output and declares no checked exceptions.
     */
    O handle(I input);
}
