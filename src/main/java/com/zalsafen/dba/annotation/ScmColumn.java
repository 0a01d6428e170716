/*
 * Runtime-kept field annotation carrying per-column settings (name, type, ignore, identity,
 * length, nullability) that reflection can read, defaulting to empty, false or zero.
 */
package com.zalsafen.dba.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@SuppressWarnings("unused")
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ScmColumn {
    String name() default "";
    
    String type() default "";
    
    boolean isIgnore() default false;
    
    boolean isIdentity() default false;
    
    int length() default 0;
    
    boolean isNullable() default false;
    
}
