package com.welbefen.kit;

/**
 * Singleton whose creation is guarded by a separate static lock object.
 */
public class ThreadSafeSingleton {

    private static ThreadSafeSingleton instance; // this is just a private instance

    private static Object lock = new Object(); // this is a private lock object

    /**
     * 唯一获取该实例的方法.
     *
     * @return 实例
     */
    public static ThreadSafeSingleton getInstance() {
        // Holding the static lock makes the null check and the creation one step, so concurrent
        // first callers share a single instance.
        synchronized (lock) {
            if (instance == null) {
                instance = new ThreadSafeSingleton();
            }
        }
        return instance;
    }


}
