/*
 * Holds the building definitions, loaded on demand through GameDataRepository, and the live
 * Building2 instances keyed by integer id. addEntity stamps a fresh id on a new entity, while
 * putEntity stores one that already carries an id and calls reserveId so later fresh ids skip past
 * it.
 */
package com.zenlenix.sig.engine.boot;

import com.zenlenix.sig.engine.database.GameDataRepository;
import com.zenlenix.sig.engine.entity.Building2;
import com.zenlenix.sig.engine.model.UnitInfo;
import com.zenlenix.sig.engine.views.SIGMainGameActivity;

import java.util.Hashtable;
import java.util.concurrent.ConcurrentHashMap;

public class EntityRegistry{
	
	 SIGMainGameActivity activity;
	
	public EntityRegistry(SIGMainGameActivity activity2) {
		
		this.activity=activity2;
		createEntityMap();
		

	}

	private Hashtable<Integer, UnitInfo> definitions;
	
	public Hashtable<Integer, UnitInfo>  getDefinitions(){
		// Loaded on the first call only; reloadDefinitions replaces the cached table whether or
		// not it was loaded.
		if (definitions==null){
			definitions=(new GameDataRepository()).getAllBuildingsMap(activity);
			
		}
		return definitions;
	}
	
	public void reloadDefinitions(){
		definitions=(new GameDataRepository()).getAllBuildingsMap(activity);
	}
	
	private ConcurrentHashMap<Integer, Building2> entities;
	
	/**
	 * Fresh ids begin at 2 and only grow.
	 */
	private int nextId=2;
	public int getNextId(){
		return nextId;
	}
	
	public void createEntityMap(){
		entities=new ConcurrentHashMap<Integer, Building2>();
	}
	
	public ConcurrentHashMap<Integer, Building2> getEntities() {
		return entities;
	}
	
	public boolean addEntity(Building2 e){
		if (entities==null)
			createEntityMap();
		e.getInfo().setId(nextId);
		entities.put(nextId, e);
		nextId+=1;
		return true;
	}
	
	public boolean putEntity(Building2 e){
		if (entities==null)
			createEntityMap();
		// Example: putting an entity with id 7 while nextId is 2 stores it under key 7 and raises
		// nextId to 8.
		entities.put(e.getData().getId(), e);
		reserveId(e.getData().getId());
		return true;
	}
	
	// Keeps the next generated id above any id already in use.
	public void reserveId(int id){
		if (id>=nextId)
			nextId=id+1;
	}

}
