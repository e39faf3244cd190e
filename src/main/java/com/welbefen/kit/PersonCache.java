/*
 * Indexes cached people in memory by id and by login name, in two synchronized maps filled through
 * addPerson. Until markAllLoaded is called, each lookup first calls PersonCacheManager's
 * loadPersons and then reads the map.
 */
package com.welbefen.kit;

import android.content.Context;

import com.welbefen.kit.internal.common.bean.cache.CachePerson;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class PersonCache {
	private Map<String, CachePerson> personsById = Collections.synchronizedMap(new HashMap<String, CachePerson>());
	private Map<String, CachePerson> personsByLoginName = Collections.synchronizedMap(new HashMap<String, CachePerson>());
	private static PersonCache instance = null;
	/**
	 * Only markAllLoaded sets this flag, and nothing here resets it, so after that call lookups
	 * read memory only.
	 */
	private boolean allLoaded = false; 
	
	private PersonCache() {
	}

	public static PersonCache getInstance() {
		synchronized (PersonCache.class) {
			Object lock = new Object();
			if (instance == null) {
				synchronized (lock) {
					instance = new PersonCache();
				}
			}
		}
		return instance;
	}

	/**
	 * 根据id获得缓存对象，如果未初始化，就初始化用户缓存
	 * @param context
	 * @param id
	 * @return
	 */
	public CachePerson getPerson(Context context,int id) {
		if(!allLoaded)
			PersonCacheManager.getInstance(context).loadPersons();
		// Ids are stored as strings, so id 42 looks up "42".
		return personsById.get(String.valueOf(id));
	}

	/**
	 * 插入一个人员缓存对象，该动作不负责持久化
	 * @param person
	 */
	public void addPerson(CachePerson person) {
		personsById.put(String.valueOf(person.getPersonID()), person);
		// A person with a null or empty login name can be found only by id.
		if(person.getLogin_name()!=null && !"".equals(person.getLogin_name()))
			personsByLoginName.put(person.getLogin_name(), person);
	}
	
	public void markAllLoaded(){
		this.allLoaded = true;
	}
	
	
	public CachePerson getPersonById(Context context,String Id){
		if(!allLoaded)
			PersonCacheManager.getInstance(context).loadPersons();
		return personsById.get(Id);
	}
	
	
	public CachePerson getPersonByLoginName(Context context,String loginName){
		if(!allLoaded)
			PersonCacheManager.getInstance(context).loadPersons();
		return personsByLoginName.get(loginName);
	}	
}
