package com.lorravan.commonx.base.view.annotation;

import com.lorravan.commonx.base.view.ResType;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 为资源字段注入值
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
public @interface ResInject {
    /**
     * 资源id
     */
    public int id();

    /**
     * 资源类型
     */
    public ResType type();
}
