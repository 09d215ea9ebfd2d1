/*
 * Runtime-kept field annotation whose single int id, 0 when omitted, can be read by reflection.
 */
package com.quanetia.android.Annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
public @interface ViewInject {
    int id() default 0;
}
