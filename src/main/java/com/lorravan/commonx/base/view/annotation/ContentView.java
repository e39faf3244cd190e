package com.lorravan.commonx.base.view.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 此注解支持TYPE类型，为activity设置setContentView
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE})
public @interface ContentView {
    /**
     * 支持setContentView(R.layout.main)
     * R.layout.main将是此注解的值
     *
     * @return R.layout.main
     */
    public int value();
}
