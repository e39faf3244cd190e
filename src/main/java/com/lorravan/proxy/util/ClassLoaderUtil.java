/*
 * Loads classes directly from its own URLs. Once a class name has been defined by this loader,
 * later requests for it go to a fresh loader with the same URLs and parent, giving a separate
 * Class object each time.
 */
package com.lorravan.proxy.util;

import java.net.URL;
import java.net.URLClassLoader;

public class ClassLoaderUtil extends URLClassLoader {
    public ClassLoaderUtil(URL[] urls) {
        super(urls);
    }

    public ClassLoaderUtil(URL[] urls, ClassLoader parent) {
        super(urls, parent);
    }

    public Class load(String className) throws ClassNotFoundException {
        return load(className, false);
    }
    /**
     * findClass is called directly rather than loadClass, so a class reachable only through the
     * parent loader throws ClassNotFoundException here.
     */
    public Class load(String className, boolean resolve) throws ClassNotFoundException {
        Class clazz;
        if (super.findLoadedClass(className) != null) {
            //该类名已经被加载，需使用新的类加载器重新加载
            clazz = reload(className, resolve);
        } else {
            //当前加载器未加载该类，直接加载
            clazz = super.findClass(className);
            //需要时链接该类
            if (resolve) {
                super.resolveClass(clazz);
            }
        }
        return clazz;
    }
    /**
     * The new loader has defined nothing yet, so its load goes straight to findClass; a loader
     * cannot define the same class name twice, which is why this one is not reused.
     */
    public Class reload(String className, boolean resolve) throws ClassNotFoundException {
        //此处新建一个自定义类加载器,使用相同的URL和父加载器
        return new ClassLoaderUtil(super.getURLs(), super.getParent()).load(className, resolve);
    }
}
