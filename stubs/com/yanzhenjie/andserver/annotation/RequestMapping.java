// Stand-in for com.yanzhenjie.andserver 1.x (AndServer, not served on Maven Central): limits a handler's handle() to some methods.
package com.yanzhenjie.andserver.annotation;

import com.yanzhenjie.andserver.RequestMethod;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface RequestMapping {
    RequestMethod[] method() default {RequestMethod.GET, RequestMethod.POST};
}
