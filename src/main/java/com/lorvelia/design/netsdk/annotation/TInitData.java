/*
 * Runtime-retained marker for methods, carrying one required string that code can read through
 * reflection.
 */
package com.lorvelia.design.netsdk.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标记加载初始数据的方法
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface TInitData {
    String value();
}
