// Stand-in for LitePal 3.x (org.litepal), which is not served on Maven Central (JCenter only): the field annotation.
package org.litepal.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Column settings of an entity field. Only {@code ignore} is used: an ignored field gets no column,
 * is not written, and keeps its constructed value when a row is loaded.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Column {
    boolean ignore() default false;
}
