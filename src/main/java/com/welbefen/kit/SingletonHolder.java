/*
 * Creates a SingletonHolder on the first getInstance call and returns it after that; it holds no
 * state.
 */
package com.welbefen.kit;

public class SingletonHolder {
	private static SingletonHolder instance = null;

	public static SingletonHolder getInstance() {
		if (instance == null)
			instance = new SingletonHolder();
		return instance;
	}

}
