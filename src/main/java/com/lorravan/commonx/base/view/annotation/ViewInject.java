package com.lorravan.commonx.base.view.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 支持FIELD类型，为View字段注入值
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
public @interface ViewInject {
    /**
     * 获取View的资源id
     *
     * @return 资源id
     */
    public int value();

    /**
     * 获取View的父View的资源id
     *
     * @return 父view的资源id
     */
    public int parentId() default 0;
}
