/*
 * Lets one activity declare several Route paths. TransferManager registers each of them for that
 * class.
 */
package com.dortefen.wbrouter.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 一个页面的多个路由路径
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Routes {
    Route[] value();
}
