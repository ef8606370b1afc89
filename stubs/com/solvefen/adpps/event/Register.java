package com.solvefen.adpps.event;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Stand-in for the ad SDK's registration of the application class; ADpps.init reads it.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Register {
    Class<?> clazz();

    boolean logging();

    int appIcon();

    boolean customSplash();

    String tags();
}
