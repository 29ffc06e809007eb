/*
 * Contract for a grid source: supplies item objects and builds one entity per item at a column and
 * row.
 */
package com.zenlenix.game.boss.empire.wars.views;

import java.util.ArrayList;

import org.anddev.andengine.entity.Entity;

public interface AvatarItemSource
{

	public ArrayList<Object> getItems();

	public Entity createItem(final Object pickedItem, final int col, final int row);

}
