/*
 * Declares a factory whose create method yields a value of type T.
 */
package org.util;

public interface IFactory<T> {
    T create();
}
