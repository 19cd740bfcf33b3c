/*
 * A type annotation kept at runtime that gives one route path. TransferManager reads it by
 * reflection when it builds its table.
 */
package com.dortefen.wbrouter.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 页面的路由路径，如 "/job/videoGuide"
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Route {
    String value();
}
