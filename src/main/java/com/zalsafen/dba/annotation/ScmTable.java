/*
 * Runtime-kept class annotation naming a table; name has no default, so every use must supply it.
 */
package com.zalsafen.dba.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@SuppressWarnings("unused")
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ScmTable {
    String name();
    
}
