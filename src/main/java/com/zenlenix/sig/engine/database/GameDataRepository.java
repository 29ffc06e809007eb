/*
 * Reads game-object rows from the KhailKiInfradiMaloomat table into SIGGameObjectDTO and UnitInfo
 * objects, and writes unit and building definitions into the Units and KhailKiInfradiMaloomat
 * tables. Each stored row holds plain values next to encrypted copies of the same values. Each
 * public read method runs one query through a private query helper and wraps the result in a
 * DecryptingCursor. It compares decrypted values with plain ones before trusting the row, and
 * turns a mismatch into a logged error, an error dialog and a null result. Writes go through
 * toUnitValues and toBuildingValues, which fill both halves of a row from the same getters so that
 * later reads can match them.
 */
package com.zenlenix.sig.engine.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.zenlenix.sig.engine.dto.SIGGameObjectDTO;
import com.zenlenix.sig.engine.dto.buildingsBO;
import com.zenlenix.sig.engine.dto.unitsData;
import com.zenlenix.sig.engine.model.UnitInfo;
import com.zenlenix.sig.engine.notify.DebugLog;
import com.zenlenix.sig.engine.notify.Dialogs;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * Has no fields, so calls share no state. Every public method creates its own DatabaseHelper,
 * opens it, and closes it in a finally block before returning, so no cursor or connection outlives
 * a call.
 */
public class GameDataRepository {

	// The encrypted copy of plain column k is read through the decrypting
	// cursor at column 35 + k; rushCost and chalooHai are looked up by name.

	public ArrayList<SIGGameObjectDTO> getObjectsByType(Context context, int type) {
		// Both cursor and helper start as null so the finally block can tell which of them was
		// actually created before an exception.
		Cursor cursor = null;
		DatabaseHelper dbHelper = null;
		// Built before the try, so a type with no matching rows returns this empty list, while
		// corruption or an exception returns null. Callers must treat those two results
		// differently.
		ArrayList<SIGGameObjectDTO> objects = new ArrayList<SIGGameObjectDTO>();
		try {
			dbHelper = new DatabaseHelper(context);
			// The read path still calls openWritable before it queries, the same call that
			// saveGameData uses.
			dbHelper.openWritable();
			cursor = queryByType(dbHelper, type);
			// The wrapper is built over the same query result, so the plain value and the
			// decrypted copy of one row are read from one query.
			DecryptingCursor decryptingCursor = new DecryptingCursor(cursor);

			// If queryByType returned null, no rows are read and the empty list is returned.
			if (cursor != null && decryptingCursor != null) {
				decryptingCursor.moveToFirst();
				// The loop bound is the row count reported by the wrapper, and the index i is not
				// used inside the body.
				for (int i = 0; i < decryptingCursor.getCount(); i++) {
					SIGGameObjectDTO dto = new SIGGameObjectDTO();
					// Checks a subset of columns, each plain column k against decrypted column 35
					// + k. Id 0↔35, cash received 21↔56, XP 17↔52, duration 10↔45, name 1↔36,
					// image name 2↔37, required cash 4↔39, coins 3↔38, level 5↔40, rows 26↔61 and
					// columns 27↔62, plus rushCost and chalooHai by name. One mismatch in any row
					// rejects the whole result; no partial list is returned.
					if (decryptingCursor.getInt(35) != cursor.getInt(0)
							|| decryptingCursor.getInt(56) != cursor.getInt(21)
							|| decryptingCursor.getInt(52) != cursor.getInt(17)
							|| decryptingCursor.getInt(45) != cursor.getInt(10)
							|| !decryptingCursor.getString(36).equals(cursor.getString(1))
							|| !decryptingCursor.getString(37).equals(cursor.getString(2))
							|| decryptingCursor.getInt(39) != cursor.getInt(4)
							|| decryptingCursor.getInt(38) != cursor.getInt(3)
							|| decryptingCursor.getInt(61) != cursor.getInt(26)
							|| decryptingCursor.getInt(62) != cursor.getInt(27)
							|| decryptingCursor.getInt(40) != cursor.getInt(5)
							|| decryptingCursor.getInt(decryptingCursor.getColumnIndex("enRushCost")) != cursor
									.getInt(cursor.getColumnIndex("rushCost"))
							|| decryptingCursor.getInt(decryptingCursor.getColumnIndex("encChalooHai")) != cursor
									.getInt(cursor.getColumnIndex("chalooHai"))) {
						// The log entry and the user-facing dialog both run before the null
						// return, once per call, on the first bad row.
						DebugLog.logError("User Database is corrupted");
						Dialogs.showErrorDialog(context,
								"Your database is corrupted, please download database again!");
						// Returning from inside the try still runs the finally block, so the
						// cursor and helper are closed on this path too.
						return null;
					}

					// The DTO is filled from the plain cursor. Every field copied here was one of
					// the columns just checked against its decrypted copy.
					dto.setId(cursor.getInt(0));
					dto.setName(cursor.getString(1));
					dto.setImageName(cursor.getString(2));
					dto.setRecievedCash(cursor.getInt(21));
					dto.setRecievedXP(cursor.getInt(17));
					dto.setTimeDuration(cursor.getInt(10));
					dto.setRequiredCash(cursor.getInt(4));
					dto.setRequiredCoins(cursor.getInt(3));
					dto.setRequiredLevel(cursor.getInt(5));
					dto.setRows(cursor.getInt(26));
					dto.setColumns(cursor.getInt(27));
					objects.add(dto);
					// Only the wrapper is advanced here. The plain cursor is not moved directly in
					// this loop.
					decryptingCursor.moveToNext();
				}
			}
		} catch (Exception e) {
			// Any exception, including a NullPointerException from a null decrypted string in the
			// equals checks, is logged and turned into a null result.
			DebugLog.logException(e);
			return null;
		} finally {
			// Close failures are caught and logged so that an exception in finally cannot replace
			// the value already being returned.
			if (cursor != null) {
				try {
					cursor.close();
				} catch (Exception e) {
					DebugLog.logException(e);
				}
			}
			// The helper is closed after the cursor, the reverse of the order in which they were
			// opened.
			if (dbHelper != null) {
				try {
					dbHelper.close();
				} catch (Exception e) {
					DebugLog.logException(e);
				}
			}
		}
		// Reached only when no row failed the check and no exception was thrown.
		return objects;
	}

	/**
	 * Returns one building by id, null on a null cursor, a failed check or any exception. When
	 * queryById matches several rows, only the first row of its order is used.
	 */
	public UnitInfo getBuildingById(Context context, int id) {
		Cursor cursor = null;
		DatabaseHelper dbHelper = null;
		// Stays null unless the query produced a cursor. It is replaced by a fresh UnitInfo before
		// the check runs.
		UnitInfo buildingmBO = null;
		try {
			dbHelper = new DatabaseHelper(context);
			dbHelper.openWritable();
			cursor = queryById(dbHelper, id);
			// Created before the null test below, so it wraps whatever queryById returned.
			DecryptingCursor decryptingCursor = new DecryptingCursor(cursor);

			// A null cursor yields null without showing the corruption dialog, unlike a failed
			// check.
			if (cursor == null) {
				buildingmBO = null;
			} else {
				// Only the first row is positioned and read; further rows from the query are
				// ignored.
				decryptingCursor.moveToFirst();
				buildingmBO = new UnitInfo();
				// Unlike getObjectsByType, this checks every plain column from 0 through 28
				// against its decrypted copy at 35 through 63, for example required energy 6↔41
				// and animation frame 28↔63, plus rushCost↔enRushCost and chalooHai↔encChalooHai
				// looked up by name. Because the indices are positional, reordering or inserting
				// table columns shifts both sides and breaks this check.
				if (decryptingCursor.getInt(35) == cursor.getInt(0)
						&& decryptingCursor.getString(36).equals(cursor.getString(1))
						&& decryptingCursor.getString(37).equals(cursor.getString(2))
						&& decryptingCursor.getInt(38) == cursor.getInt(3)
						&& decryptingCursor.getInt(39) == cursor.getInt(4)
						&& decryptingCursor.getInt(40) == cursor.getInt(5)
						&& decryptingCursor.getInt(41) == cursor.getInt(6)
						&& decryptingCursor.getInt(42) == cursor.getInt(7)
						&& decryptingCursor.getInt(43) == cursor.getInt(8)
						&& decryptingCursor.getInt(44) == cursor.getInt(9)
						&& decryptingCursor.getInt(45) == cursor.getInt(10)
						&& decryptingCursor.getInt(46) == cursor.getInt(11)
						&& decryptingCursor.getInt(47) == cursor.getInt(12)
						&& decryptingCursor.getInt(48) == cursor.getInt(13)
						&& decryptingCursor.getInt(49) == cursor.getInt(14)
						&& decryptingCursor.getInt(50) == cursor.getInt(15)
						&& decryptingCursor.getInt(51) == cursor.getInt(16)
						&& decryptingCursor.getInt(52) == cursor.getInt(17)
						&& decryptingCursor.getInt(53) == cursor.getInt(18)
						&& decryptingCursor.getInt(54) == cursor.getInt(19)
						&& decryptingCursor.getInt(55) == cursor.getInt(20)
						&& decryptingCursor.getInt(56) == cursor.getInt(21)
						&& decryptingCursor.getInt(57) == cursor.getInt(22)
						&& decryptingCursor.getInt(58) == cursor.getInt(23)
						&& decryptingCursor.getInt(59) == cursor.getInt(24)
						&& decryptingCursor.getInt(60) == cursor.getInt(25)
						&& decryptingCursor.getInt(61) == cursor.getInt(26)
						&& decryptingCursor.getInt(62) == cursor.getInt(27)
						&& decryptingCursor.getInt(63) == cursor.getInt(28)
						&& decryptingCursor.getInt(decryptingCursor.getColumnIndex("enRushCost")) == cursor
								.getInt(cursor.getColumnIndex("rushCost"))
						&& decryptingCursor.getInt(decryptingCursor.getColumnIndex("encChalooHai")) == cursor
								.getInt(cursor.getColumnIndex("chalooHai"))) {
					// Fields are copied from the plain cursor only after the full check above has
					// passed.
					buildingmBO.setId(cursor.getInt(0));
					buildingmBO.setName(cursor.getString(1));
					buildingmBO.setImageName(cursor.getString(2));
					buildingmBO.setRequiredCoins(cursor.getInt(3));
					buildingmBO.setRequiredCash(cursor.getInt(4));
					buildingmBO.setRequiredLevel(cursor.getInt(5));
					buildingmBO.setRequiredEnergy(cursor.getInt(6));
					buildingmBO.setRequiredNeighbours(cursor.getInt(7));
					buildingmBO.setRequiredGoods(cursor.getInt(8));
					buildingmBO.setPopulationLimit(cursor.getInt(9));
					buildingmBO.setTimeDuration(cursor.getInt(10));
					buildingmBO.setOccupyMapTileRows(cursor.getInt(11));
					buildingmBO.setOccupyMapTileCols(cursor.getInt(12));
					buildingmBO.setPayouts(cursor.getInt(13));
					buildingmBO.setRoadRequired(cursor.getInt(14));
					buildingmBO.setStorageAmount(cursor.getInt(15));
					buildingmBO.setDemolishPercentage(cursor.getInt(16));
					buildingmBO.setXpReceived(cursor.getInt(17));
					buildingmBO.setEnergyReceived(cursor.getInt(18));
					buildingmBO.setCoinsReceived(cursor.getInt(19));
					buildingmBO.setCollectionId(cursor.getInt(20));
					buildingmBO.setReceivedCash(cursor.getInt(21));
					buildingmBO.setReceivedGoods(cursor.getInt(22));
					buildingmBO.setType(cursor.getInt(23));
					buildingmBO.setActionType(cursor.getInt(24));
					buildingmBO.setCount(cursor.getInt(25));
					buildingmBO.setImageTextureRows(cursor.getInt(26));
					buildingmBO.setImageTextureColumns(cursor.getInt(27));
					buildingmBO.setAnimationFrame(cursor.getInt(28));
					// Columns 34 and 33 and isFromServer below are copied without a matching
					// decrypted comparison in the check above.
					buildingmBO.setExtraValue(cursor.getInt(34));
					buildingmBO.setSubType(cursor.getInt(33));
					// The active flag comes from chalooHai, looked up by name, which the check has
					// already compared with encChalooHai.
					buildingmBO.setIsActive(cursor.getInt(cursor.getColumnIndex("chalooHai")));
					buildingmBO.setIsFromServer(cursor.getInt(cursor.getColumnIndex("isFromServer")));
					// Every building loaded here is given status 1; it is a constant, not a value
					// read from the row.
					buildingmBO.setStatus(1);
				} else {
					// Same outcome as in getObjectsByType: log, dialog, then null after finally
					// closes everything.
					DebugLog.logError("User Database is corrupted");
					Dialogs.showErrorDialog(context,
							"Your database is corrupted, please download database again!");
					return null;
				}
			}
		} catch (Exception e) {
			DebugLog.logException(e);
			return null;
		} finally {
			if (cursor != null) {
				try {
					cursor.close();
				} catch (Exception e) {
					DebugLog.logException(e);
				}
			}
			if (dbHelper != null) {
				try {
					dbHelper.close();
				} catch (Exception e) {
					DebugLog.logException(e);
				}
			}
		}
		// Null for a null cursor, otherwise the filled UnitInfo.
		return buildingmBO;
	}

	/**
	 * Loads all rows of KhailKiInfradiMaloomat keyed by id, with the same full check as
	 * getBuildingById applied to every row before it is stored.
	 */
	public Hashtable<Integer, UnitInfo> getAllBuildingsMap(Context context) {
		Cursor cursor = null;
		DatabaseHelper dbHelper = null;
		// Keyed by the id from column 0. Because Hashtable.put replaces an existing entry, a later
		// row with a duplicate id overwrites the earlier one.
		Hashtable<Integer, UnitInfo> buildings = new Hashtable<Integer, UnitInfo>();
		try {
			dbHelper = new DatabaseHelper(context);
			dbHelper.openWritable();
			cursor = queryAll(dbHelper);
			DecryptingCursor decryptingCursor = new DecryptingCursor(cursor);
			// The wrapper is positioned once before the loop, while the loop itself steps the
			// plain cursor.
			decryptingCursor.moveToFirst();

			// Iterates as many times as the plain cursor reports rows. An empty table skips the
			// loop and returns the empty map.
			for (int i = 0; i < cursor.getCount(); i++) {
				if (cursor != null) {
					UnitInfo buildingmBO = new UnitInfo();
					// Same column-by-column check as getBuildingById: plain 0–28 against decrypted
					// 35–63, plus the two named pairs. The first failing row ends the call with
					// null, discarding entries already put in the map.
					if (decryptingCursor.getInt(35) == cursor.getInt(0)
							&& decryptingCursor.getString(36).equals(cursor.getString(1))
							&& decryptingCursor.getString(37).equals(cursor.getString(2))
							&& decryptingCursor.getInt(38) == cursor.getInt(3)
							&& decryptingCursor.getInt(39) == cursor.getInt(4)
							&& decryptingCursor.getInt(40) == cursor.getInt(5)
							&& decryptingCursor.getInt(41) == cursor.getInt(6)
							&& decryptingCursor.getInt(42) == cursor.getInt(7)
							&& decryptingCursor.getInt(43) == cursor.getInt(8)
							&& decryptingCursor.getInt(44) == cursor.getInt(9)
							&& decryptingCursor.getInt(45) == cursor.getInt(10)
							&& decryptingCursor.getInt(46) == cursor.getInt(11)
							&& decryptingCursor.getInt(47) == cursor.getInt(12)
							&& decryptingCursor.getInt(48) == cursor.getInt(13)
							&& decryptingCursor.getInt(49) == cursor.getInt(14)
							&& decryptingCursor.getInt(50) == cursor.getInt(15)
							&& decryptingCursor.getInt(51) == cursor.getInt(16)
							&& decryptingCursor.getInt(52) == cursor.getInt(17)
							&& decryptingCursor.getInt(53) == cursor.getInt(18)
							&& decryptingCursor.getInt(54) == cursor.getInt(19)
							&& decryptingCursor.getInt(55) == cursor.getInt(20)
							&& decryptingCursor.getInt(56) == cursor.getInt(21)
							&& decryptingCursor.getInt(57) == cursor.getInt(22)
							&& decryptingCursor.getInt(58) == cursor.getInt(23)
							&& decryptingCursor.getInt(59) == cursor.getInt(24)
							&& decryptingCursor.getInt(60) == cursor.getInt(25)
							&& decryptingCursor.getInt(61) == cursor.getInt(26)
							&& decryptingCursor.getInt(62) == cursor.getInt(27)
							&& decryptingCursor.getInt(63) == cursor.getInt(28)
							&& decryptingCursor.getInt(decryptingCursor.getColumnIndex("enRushCost")) == cursor
									.getInt(cursor.getColumnIndex("rushCost"))
							&& decryptingCursor.getInt(decryptingCursor.getColumnIndex("encChalooHai")) == cursor
									.getInt(cursor.getColumnIndex("chalooHai"))) {
						buildingmBO.setId(cursor.getInt(0));
						buildingmBO.setName(cursor.getString(1));
						buildingmBO.setImageName(cursor.getString(2));
						buildingmBO.setRequiredCoins(cursor.getInt(3));
						buildingmBO.setRequiredCash(cursor.getInt(4));
						buildingmBO.setRequiredLevel(cursor.getInt(5));
						buildingmBO.setRequiredEnergy(cursor.getInt(6));
						buildingmBO.setRequiredNeighbours(cursor.getInt(7));
						buildingmBO.setRequiredGoods(cursor.getInt(8));
						buildingmBO.setPopulationLimit(cursor.getInt(9));
						buildingmBO.setTimeDuration(cursor.getInt(10));
						buildingmBO.setOccupyMapTileRows(cursor.getInt(11));
						buildingmBO.setOccupyMapTileCols(cursor.getInt(12));
						buildingmBO.setPayouts(cursor.getInt(13));
						buildingmBO.setRoadRequired(cursor.getInt(14));
						buildingmBO.setStorageAmount(cursor.getInt(15));
						buildingmBO.setDemolishPercentage(cursor.getInt(16));
						buildingmBO.setXpReceived(cursor.getInt(17));
						buildingmBO.setEnergyReceived(cursor.getInt(18));
						buildingmBO.setCoinsReceived(cursor.getInt(19));
						buildingmBO.setCollectionId(cursor.getInt(20));
						buildingmBO.setReceivedCash(cursor.getInt(21));
						buildingmBO.setReceivedGoods(cursor.getInt(22));
						buildingmBO.setType(cursor.getInt(23));
						buildingmBO.setActionType(cursor.getInt(24));
						buildingmBO.setCount(cursor.getInt(25));
						buildingmBO.setImageTextureRows(cursor.getInt(26));
						buildingmBO.setImageTextureColumns(cursor.getInt(27));
						buildingmBO.setAnimationFrame(cursor.getInt(28));
						buildingmBO.setExtraValue(cursor.getInt(34));
						buildingmBO.setSubType(cursor.getInt(33));
						buildingmBO.setStatus(1);
						buildingmBO.setIsActive(cursor.getInt(cursor.getColumnIndex("chalooHai")));
						buildingmBO.setIsFromServer(cursor.getInt(cursor.getColumnIndex("isFromServer")));
						// Inserting before moveToNext means each stored UnitInfo holds the values
						// of the row the check was run on.
						buildings.put(buildingmBO.getId(), buildingmBO);
						// Only the plain cursor is moved here; the wrapper is not advanced inside
						// this loop.
						cursor.moveToNext();
					} else {
						DebugLog.logError("User Database is corrupted");
						Dialogs.showErrorDialog(context,
								"Your database is corrupted, please download database again!");
						return null;
					}
				}
			}
		} catch (Exception e) {
			DebugLog.logException(e);
			return null;
		} finally {
			if (cursor != null) {
				try {
					cursor.close();
				} catch (Exception e) {
					DebugLog.logException(e);
				}
			}
			if (dbHelper != null) {
				try {
					dbHelper.close();
				} catch (Exception e) {
					DebugLog.logException(e);
				}
			}
		}
		// Empty map for an empty table, otherwise one entry per distinct id.
		return buildings;
	}

	/**
	 * Same reading and checking as getAllBuildingsMap but returns a list, so duplicate ids all
	 * stay. Order follows queryAll, which has no ORDER BY, so SQL gives no guaranteed row order.
	 */
	public ArrayList<UnitInfo> getAllBuildingsList(Context context) {
		Cursor cursor = null;
		DatabaseHelper dbHelper = null;
		// Returned empty when the table has no rows; null is kept for corruption and exceptions.
		ArrayList<UnitInfo> buildings = new ArrayList<UnitInfo>();
		try {
			dbHelper = new DatabaseHelper(context);
			dbHelper.openWritable();
			cursor = queryAll(dbHelper);
			DecryptingCursor decryptingCursor = new DecryptingCursor(cursor);
			decryptingCursor.moveToFirst();

			for (int i = 0; i < cursor.getCount(); i++) {
				if (cursor != null) {
					UnitInfo buildingmBO = new UnitInfo();
					if (decryptingCursor.getInt(35) == cursor.getInt(0)
							&& decryptingCursor.getString(36).equals(cursor.getString(1))
							&& decryptingCursor.getString(37).equals(cursor.getString(2))
							&& decryptingCursor.getInt(38) == cursor.getInt(3)
							&& decryptingCursor.getInt(39) == cursor.getInt(4)
							&& decryptingCursor.getInt(40) == cursor.getInt(5)
							&& decryptingCursor.getInt(41) == cursor.getInt(6)
							&& decryptingCursor.getInt(42) == cursor.getInt(7)
							&& decryptingCursor.getInt(43) == cursor.getInt(8)
							&& decryptingCursor.getInt(44) == cursor.getInt(9)
							&& decryptingCursor.getInt(45) == cursor.getInt(10)
							&& decryptingCursor.getInt(46) == cursor.getInt(11)
							&& decryptingCursor.getInt(47) == cursor.getInt(12)
							&& decryptingCursor.getInt(48) == cursor.getInt(13)
							&& decryptingCursor.getInt(49) == cursor.getInt(14)
							&& decryptingCursor.getInt(50) == cursor.getInt(15)
							&& decryptingCursor.getInt(51) == cursor.getInt(16)
							&& decryptingCursor.getInt(52) == cursor.getInt(17)
							&& decryptingCursor.getInt(53) == cursor.getInt(18)
							&& decryptingCursor.getInt(54) == cursor.getInt(19)
							&& decryptingCursor.getInt(55) == cursor.getInt(20)
							&& decryptingCursor.getInt(56) == cursor.getInt(21)
							&& decryptingCursor.getInt(57) == cursor.getInt(22)
							&& decryptingCursor.getInt(58) == cursor.getInt(23)
							&& decryptingCursor.getInt(59) == cursor.getInt(24)
							&& decryptingCursor.getInt(60) == cursor.getInt(25)
							&& decryptingCursor.getInt(61) == cursor.getInt(26)
							&& decryptingCursor.getInt(62) == cursor.getInt(27)
							&& decryptingCursor.getInt(63) == cursor.getInt(28)
							&& decryptingCursor.getInt(decryptingCursor.getColumnIndex("enRushCost")) == cursor
									.getInt(cursor.getColumnIndex("rushCost"))
							&& decryptingCursor.getInt(decryptingCursor.getColumnIndex("encChalooHai")) == cursor
									.getInt(cursor.getColumnIndex("chalooHai"))) {
						buildingmBO.setId(cursor.getInt(0));
						buildingmBO.setName(cursor.getString(1));
						buildingmBO.setImageName(cursor.getString(2));
						buildingmBO.setRequiredCoins(cursor.getInt(3));
						buildingmBO.setRequiredCash(cursor.getInt(4));
						buildingmBO.setRequiredLevel(cursor.getInt(5));
						buildingmBO.setRequiredEnergy(cursor.getInt(6));
						buildingmBO.setRequiredNeighbours(cursor.getInt(7));
						buildingmBO.setRequiredGoods(cursor.getInt(8));
						buildingmBO.setPopulationLimit(cursor.getInt(9));
						buildingmBO.setTimeDuration(cursor.getInt(10));
						buildingmBO.setOccupyMapTileRows(cursor.getInt(11));
						buildingmBO.setOccupyMapTileCols(cursor.getInt(12));
						buildingmBO.setPayouts(cursor.getInt(13));
						buildingmBO.setRoadRequired(cursor.getInt(14));
						buildingmBO.setStorageAmount(cursor.getInt(15));
						buildingmBO.setDemolishPercentage(cursor.getInt(16));
						buildingmBO.setXpReceived(cursor.getInt(17));
						buildingmBO.setEnergyReceived(cursor.getInt(18));
						buildingmBO.setCoinsReceived(cursor.getInt(19));
						buildingmBO.setCollectionId(cursor.getInt(20));
						buildingmBO.setReceivedCash(cursor.getInt(21));
						buildingmBO.setReceivedGoods(cursor.getInt(22));
						buildingmBO.setType(cursor.getInt(23));
						buildingmBO.setActionType(cursor.getInt(24));
						buildingmBO.setCount(cursor.getInt(25));
						buildingmBO.setImageTextureRows(cursor.getInt(26));
						buildingmBO.setImageTextureColumns(cursor.getInt(27));
						buildingmBO.setAnimationFrame(cursor.getInt(28));
						buildingmBO.setExtraValue(cursor.getInt(34));
						buildingmBO.setSubType(cursor.getInt(33));
						buildingmBO.setStatus(1);
						buildingmBO.setIsActive(cursor.getInt(cursor.getColumnIndex("chalooHai")));
						buildingmBO.setIsFromServer(cursor.getInt(cursor.getColumnIndex("isFromServer")));
						// Appended in the order the plain cursor delivers rows.
						buildings.add(buildingmBO);
						cursor.moveToNext();
					} else {
						DebugLog.logError("User Database is corrupted");
						Dialogs.showErrorDialog(context,
								"Your database is corrupted, please download database again!");
						return null;
					}
				}
			}
		} catch (Exception e) {
			DebugLog.logException(e);
			return null;
		} finally {
			if (cursor != null) {
				try {
					cursor.close();
				} catch (Exception e) {
					DebugLog.logException(e);
				}
			}
			if (dbHelper != null) {
				try {
					dbHelper.close();
				} catch (Exception e) {
					DebugLog.logException(e);
				}
			}
		}
		return buildings;
	}

	/**
	 * Returns only the buildings whose matloobaDarja equals level exactly, keyed by id like
	 * getAllBuildingsMap, with the same full check and the same null result on the first mismatch.
	 */
	public Hashtable<Integer, UnitInfo> getBuildingsByLevel(Context context,
			long level) {
		Cursor cursor = null;
		DatabaseHelper dbHelper = null;
		Hashtable<Integer, UnitInfo> buildings = new Hashtable<Integer, UnitInfo>();
		try {
			dbHelper = new DatabaseHelper(context);
			dbHelper.openWritable();
			// The long level is sent as a string bind argument, for example level 3 becomes "3",
			// and is compared with matloobaDarja by SQLite.
			cursor = queryByLevel(dbHelper, level);
			DecryptingCursor decryptingCursor = new DecryptingCursor(cursor);
			decryptingCursor.moveToFirst();

			for (int i = 0; i < cursor.getCount(); i++) {
				if (cursor != null) {
					UnitInfo buildingmBO = new UnitInfo();
					if (decryptingCursor.getInt(35) == cursor.getInt(0)
							&& decryptingCursor.getString(36).equals(cursor.getString(1))
							&& decryptingCursor.getString(37).equals(cursor.getString(2))
							&& decryptingCursor.getInt(38) == cursor.getInt(3)
							&& decryptingCursor.getInt(39) == cursor.getInt(4)
							&& decryptingCursor.getInt(40) == cursor.getInt(5)
							&& decryptingCursor.getInt(41) == cursor.getInt(6)
							&& decryptingCursor.getInt(42) == cursor.getInt(7)
							&& decryptingCursor.getInt(43) == cursor.getInt(8)
							&& decryptingCursor.getInt(44) == cursor.getInt(9)
							&& decryptingCursor.getInt(45) == cursor.getInt(10)
							&& decryptingCursor.getInt(46) == cursor.getInt(11)
							&& decryptingCursor.getInt(47) == cursor.getInt(12)
							&& decryptingCursor.getInt(48) == cursor.getInt(13)
							&& decryptingCursor.getInt(49) == cursor.getInt(14)
							&& decryptingCursor.getInt(50) == cursor.getInt(15)
							&& decryptingCursor.getInt(51) == cursor.getInt(16)
							&& decryptingCursor.getInt(52) == cursor.getInt(17)
							&& decryptingCursor.getInt(53) == cursor.getInt(18)
							&& decryptingCursor.getInt(54) == cursor.getInt(19)
							&& decryptingCursor.getInt(55) == cursor.getInt(20)
							&& decryptingCursor.getInt(56) == cursor.getInt(21)
							&& decryptingCursor.getInt(57) == cursor.getInt(22)
							&& decryptingCursor.getInt(58) == cursor.getInt(23)
							&& decryptingCursor.getInt(59) == cursor.getInt(24)
							&& decryptingCursor.getInt(60) == cursor.getInt(25)
							&& decryptingCursor.getInt(61) == cursor.getInt(26)
							&& decryptingCursor.getInt(62) == cursor.getInt(27)
							&& decryptingCursor.getInt(63) == cursor.getInt(28)
							&& decryptingCursor.getInt(decryptingCursor.getColumnIndex("enRushCost")) == cursor
									.getInt(cursor.getColumnIndex("rushCost"))
							&& decryptingCursor.getInt(decryptingCursor.getColumnIndex("encChalooHai")) == cursor
									.getInt(cursor.getColumnIndex("chalooHai"))) {
						buildingmBO.setId(cursor.getInt(0));
						buildingmBO.setName(cursor.getString(1));
						buildingmBO.setImageName(cursor.getString(2));
						buildingmBO.setRequiredCoins(cursor.getInt(3));
						buildingmBO.setRequiredCash(cursor.getInt(4));
						buildingmBO.setRequiredLevel(cursor.getInt(5));
						buildingmBO.setRequiredEnergy(cursor.getInt(6));
						buildingmBO.setRequiredNeighbours(cursor.getInt(7));
						buildingmBO.setRequiredGoods(cursor.getInt(8));
						buildingmBO.setPopulationLimit(cursor.getInt(9));
						buildingmBO.setTimeDuration(cursor.getInt(10));
						buildingmBO.setOccupyMapTileRows(cursor.getInt(11));
						buildingmBO.setOccupyMapTileCols(cursor.getInt(12));
						buildingmBO.setPayouts(cursor.getInt(13));
						buildingmBO.setRoadRequired(cursor.getInt(14));
						buildingmBO.setStorageAmount(cursor.getInt(15));
						buildingmBO.setDemolishPercentage(cursor.getInt(16));
						buildingmBO.setXpReceived(cursor.getInt(17));
						buildingmBO.setEnergyReceived(cursor.getInt(18));
						buildingmBO.setCoinsReceived(cursor.getInt(19));
						buildingmBO.setCollectionId(cursor.getInt(20));
						buildingmBO.setReceivedCash(cursor.getInt(21));
						buildingmBO.setReceivedGoods(cursor.getInt(22));
						buildingmBO.setType(cursor.getInt(23));
						buildingmBO.setActionType(cursor.getInt(24));
						buildingmBO.setCount(cursor.getInt(25));
						buildingmBO.setImageTextureRows(cursor.getInt(26));
						buildingmBO.setImageTextureColumns(cursor.getInt(27));
						buildingmBO.setAnimationFrame(cursor.getInt(28));
						buildingmBO.setExtraValue(cursor.getInt(34));
						buildingmBO.setSubType(cursor.getInt(33));
						buildingmBO.setStatus(1);
						buildingmBO.setIsActive(cursor.getInt(cursor.getColumnIndex("chalooHai")));
						buildingmBO.setIsFromServer(cursor.getInt(cursor.getColumnIndex("isFromServer")));
						// Duplicate ids within one level collapse to the last row read, as with
						// Hashtable.put elsewhere.
						buildings.put(buildingmBO.getId(), buildingmBO);
						cursor.moveToNext();
					} else {
						DebugLog.logError("User Database is corrupted");
						Dialogs.showErrorDialog(context,
								"Your database is corrupted, please download database again!");
						return null;
					}
				}
			}
		} catch (Exception e) {
			DebugLog.logException(e);
			return null;
		} finally {
			if (cursor != null) {
				try {
					cursor.close();
				} catch (Exception e) {
					DebugLog.logException(e);
				}
			}
			if (dbHelper != null) {
				try {
					dbHelper.close();
				} catch (Exception e) {
					DebugLog.logException(e);
				}
			}
		}
		return buildings;
	}

	/**
	 * Selects every column of the rows whose kism matches type. The positional reads in the
	 * callers rely on select * returning columns in table order.
	 */
	private Cursor queryByType(DatabaseHelper dbHelper, int type)
			throws Exception {

		// toBuildingValues fills matloobaDarja from getRequiredlevel and matloobaSikkay from
		// getRequiredCoins. Rows therefore come back sorted by that level and, within one level,
		// by those coins; two level-2 rows costing 50 and 20 arrive as 20 first.
		final String query = " select * from KhailKiInfradiMaloomat where kism = ? "
				+ " order by matloobaDarja,matloobaSikkay";
		// The value is bound as a parameter rather than pasted into the SQL; type 4 is passed as
		// "4".
		return dbHelper.rawQuery(query, new String[] { type + "" });
	}

	// query by level
	private Cursor queryByLevel(DatabaseHelper dbHelper, long level)
			throws Exception {
		// Same ordering as queryByType, though every row returned shares the same matloobaDarja,
		// so only matloobaSikkay changes the order.
		final String query = " select * from KhailKiInfradiMaloomat where matloobaDarja = ? "
				+ " order by matloobaDarja,matloobaSikkay";
		// Passing level as a bound string means an unmatched level yields an empty cursor, not an
		// error.
		return dbHelper.rawQuery(query, new String[] { level + "" });
	}

	/**
	 * Filters on shanakht, the column toBuildingValues fills from getId.
	 */
	private Cursor queryById(DatabaseHelper dbHelper, int id) throws Exception {
		final String query = " select * from KhailKiInfradiMaloomat where shanakht = ? "
				+ " order by matloobaDarja";
		// When several rows share one shanakht, the one with the lowest matloobaDarja comes first,
		// and getBuildingById reads only that one.
		return dbHelper.rawQuery(query, new String[] { id + "" });
	}

	/**
	 * No filter and no ORDER BY; the null second argument means there are no bind arguments.
	 */
	private Cursor queryAll(DatabaseHelper dbHelper) throws Exception {
		final String query = " select * from KhailKiInfradiMaloomat";
		return dbHelper.rawQuery(query, null);
	}

	/**
	 * An aggregate query always returns exactly one row with one column. On an empty table SQL
	 * gives NULL in that column.
	 */
	private Cursor queryMaxId(DatabaseHelper dbHelper) throws Exception {
		final String query = "select MAX(shanakht)  FROM KhailKiInfradiMaloomat";
		return dbHelper.rawQuery(query, null);
	}

	/**
	 * Returns the largest shanakht in KhailKiInfradiMaloomat. Unlike the other readers it never
	 * returns null and runs no corruption check; failures fall back to 0.
	 */
	public int getMaxId(Context context) {
		Cursor cursor = null;
		// Stays 0 when the query throws or the cursor has no rows.
		int maxId = 0;
		DatabaseHelper dbHelper = null;
		try {
			dbHelper = new DatabaseHelper(context);
			dbHelper.openWritable();
			cursor = queryMaxId(dbHelper);
			// The wrapper is used only for moveToFirst. The value itself is read from the plain
			// cursor's single column 0.
			DecryptingCursor decryptingCursor = new DecryptingCursor(cursor);
			decryptingCursor.moveToFirst();

			// The break ends the loop on its first pass, so at most one value is read. A zero
			// count leaves maxId at 0.
			for (int i = 0; i < cursor.getCount(); i++) {
				if (cursor != null) {
					maxId = cursor.getInt(0);
					break;
				}
			}
		} catch (Exception e) {
			// Logged only; no dialog is shown and the method returns whatever maxId held when the
			// exception was thrown.
			DebugLog.logException(e);
		} finally {
			if (cursor != null) {
				try {
					cursor.close();
				} catch (Exception e) {
					DebugLog.logException(e);
				}
			}
			if (dbHelper != null) {
				try {
					dbHelper.close();
				} catch (Exception e) {
					DebugLog.logException(e);
				}
			}
		}
		// 0 for an empty table read as NULL, a failed query or an error, otherwise the stored
		// maximum id.
		return maxId;
	}

	/**
	 * Inserts each unit into Units and each building into KhailKiInfradiMaloomat through the value
	 * builders below. The units are written first, then the buildings, on one helper that is
	 * closed at the end.
	 */
	public void saveGameData(Context context, Hashtable<Integer, unitsData> units,
			Hashtable<Integer, buildingsBO> buildings) {
		DatabaseHelper mDbHelper = null;
		try {
			mDbHelper = new DatabaseHelper(context);
			mDbHelper.openWritable();
			try {
				// Hashtable values are visited in no defined order, so rows inserted before a
				// failure are not predictable. A throw from insert or toUnitValues stops the
				// remaining units but still lets the building loop run.
				for (unitsData unit : units.values()) {
					mDbHelper.insert("Units", null, toUnitValues(unit));
				}
			} catch (Exception e) {
				// a failed insert ends the unit inserts; buildings are still saved
			}

			try {
				// The second loop has its own try, so a failure among the buildings does not undo
				// rows already inserted.
				for (buildingsBO building : buildings.values()) {
					mDbHelper.insert("KhailKiInfradiMaloomat", null,
							toBuildingValues(building));
				}
			} catch (Exception e) {
				// a failed insert ends the building inserts
			}
		} catch (Exception e) {
			// the database could not be opened; nothing is saved
		} finally {
			// The helper is closed whether the inserts finished, stopped early or never started; a
			// close failure is logged, not thrown.
			if (mDbHelper != null) {
				try {
					mDbHelper.close();
				} catch (Exception e) {
					DebugLog.logException(e);
				}
			}
		}
	}

	/**
	 * Builds one Units row: each plain column is paired with an enc column holding the encrypted
	 * value of the same getter, so a reader can decrypt one and compare it with the other.
	 */
	public ContentValues toUnitValues(unitsData unit) {
		ContentValues values = new ContentValues();
		values.put("id", unit.getId());
		values.put("name", unit.getName());
		values.put("attack", unit.getAttcak());
		values.put("defence", unit.getDefence());
		values.put("buyingAmount",
				unit.getBuyingAmount());
		values.put("sellingAmount",
				unit.getSellingAmount());
		values.put("theator", unit.getTheator());
		// date is written as a constant 0, and encDate below encrypts the same constant so the
		// pair stays equal.
		values.put("date", 0);
		values.put("timeToMature",
				unit.getTimeToMature());
		values.put("unlockLevel", unit.getUnlockLevel());
		values.put("health", unit.getHealth());
		// imageName takes the unit's name, and encImageName further down does the same, so the
		// pair matches.
		values.put("imageName", unit.getName());
		values.put("rowsOccupied",
				unit.getRowsOccupied());
		values.put("colsOccupied",
				unit.getColsOccupied());
		values.put("textureRegionRows",
				unit.getTextureRegionRows());
		values.put("textureRegionCols",
				unit.getTextureRegionCols());
		values.put("factoryId", unit.getFectoryId());
		values.put("receivedCash",
				unit.getReceivedCash());
		values.put("receivedXp", unit.getReceivedXP());
		values.put("type", unit.getType());
		values.put("unlockAmount",
				unit.getUnlockAmount());
		values.put("productionCost",
				unit.getProductionCost());
		values.put("rushCost", unit.getRushCost());
		values.put("isActive", unit.getIsActive());
		// isFromServer is written as 1 with no encrypted partner column in this map.
		values.put("isFromServer", 1);
		values.put("doUnlockLevel", unit.getDoUnlockLevel());

		// A new Encryptor is made for each row; every enc value below is passed the same argument
		// as its plain counterpart above.
		Encryptor encryptor = new Encryptor();
		values.put("encId", encryptor.encrypt(unit.getId()));
		values.put("encName", encryptor.encrypt(unit.getName()));
		values.put("encAttack", encryptor.encrypt(unit.getAttcak()));
		values.put("encDefence", encryptor.encrypt(unit.getDefence()));
		values.put("encBuyingAmount",
				encryptor.encrypt(unit.getBuyingAmount()));
		values.put("encSellingAmount",
				encryptor.encrypt(unit.getSellingAmount()));
		values.put("encTheator", encryptor.encrypt(unit.getTheator()));
		// Matches the constant 0 written to date above.
		values.put("encDate", encryptor.encrypt(0));
		values.put("encTimeToMature",
				encryptor.encrypt(unit.getTimeToMature()));
		values.put("encUnlockLevel", encryptor.encrypt(unit.getUnlockLevel()));
		values.put("encHealth", encryptor.encrypt(unit.getHealth()));
		// Uses getName like imageName above, keeping the plain and encrypted values from the same
		// source.
		values.put("encImageName", encryptor.encrypt(unit.getName()));
		values.put("encRowsOccupied", encryptor.encrypt(unit.getRowsOccupied()));
		values.put("encColsOccupied", encryptor.encrypt(unit.getColsOccupied()));
		values.put("encTextureRegionRows",
				encryptor.encrypt(unit.getTextureRegionRows()));
		values.put("encTextureRegionCols",
				encryptor.encrypt(unit.getTextureRegionCols()));
		values.put("encFactoryId", encryptor.encrypt(unit.getFectoryId()));
		values.put("encReceivedCash",
				encryptor.encrypt(unit.getReceivedCash()));
		values.put("encReceivedXp", encryptor.encrypt(unit.getReceivedXP()));
		values.put("encType", encryptor.encrypt(unit.getType()));
		values.put("encUnlockAmount", encryptor.encrypt(unit.getUnlockAmount()));
		values.put("encProductionCost",
				encryptor.encrypt(unit.getProductionCost()));
		values.put("encRushCost", encryptor.encrypt(unit.getRushCost()));
		values.put("encIsActive", encryptor.encrypt(unit.getIsActive()));
		values.put("encDoUnlockLevel", encryptor.encrypt(unit.getDoUnlockLevel()));
		return values;
	}

	/**
	 * Builds one KhailKiInfradiMaloomat row with plain columns first and their enc counterparts
	 * after. Readers look up most columns by position (plain k, decrypted 35 + k), so the table's
	 * column order, not the order of these puts, decides which pairs they compare.
	 */
	public ContentValues toBuildingValues(buildingsBO building) {
		ContentValues values = new ContentValues();
		values.put("shanakht", building.getId());
		values.put("naam", building.getName());
		values.put("tasweerKaNaam",
				building.getImageName());
		values.put("matloobaRakam",
				building.getRequiredCash());
		values.put("matloobaDarja",
				building.getRequiredlevel());
		values.put("matloobaSikkay",
				building.getRequiredCoins());
		values.put("matloobaTawanai",
				building.getRequiredEnergy());
		// Several columns are written as a constant 0, here and below, with a matching encrypted 0
		// for each, so those pairs still pass the readers' checks.
		values.put("matloobaParosi", 0);
		values.put("matoobaSamaan", 0);
		values.put("abadiKiRehaishKiHad",
				building.getPopulation());
		values.put("doraniaWakt", building.getTimeduration());
		values.put("omtr",
				building.getOccupyMapTileRows());
		values.put("omtc",
				building.getOccupyMapTileCols());
		values.put("adaigy", building.getPayouts());
		values.put("sarakMatloobaHai", 0);
		values.put("mikdareZakhira", 0);
		values.put("tabahFeesad",
				building.getDemolishPercentage());
		values.put("mausoolTajurba",
				building.getXpReceived());
		values.put("mausoolTawanai",
				building.getEnergyReceived());
		values.put("mausoolSikkay",
				building.getCoinsReceived());
		values.put("shanakhteMajmooa",
				building.getCollectionId());
		values.put("mausoolRakam",
				building.getReceivedCash());
		values.put("mausoolSamaan",
				building.getReceivedGoods());
		values.put("kism", building.getType());
		values.put("amalKiKism", 0);
		values.put("shumara", 0);
		values.put("itr", building.getImageTextureRows());
		values.put("itc",
				building.getImageTextureColumns());
		values.put("doraniaHarktPazeeri",
				building.getAnimationFrame());
		values.put("dubaraZindagiKiKeymat", 0);
		values.put("melapKarnayKiSalheyat", 0);
		values.put("matloobaMelapKaWaqat", 0);
		values.put("melapKiKeymat", 0);
		values.put("zalyKism", 0);
		values.put("rushCost", building.getRushCost());
		values.put("chalooHai", building.getIsActive());
		// isFromServer is always 1 for rows written here and has no encrypted partner;
		// getBuildingById and the list readers copy it without a check.
		values.put("isFromServer", 1);

		// One Encryptor serves every enc column of this row.
		Encryptor encryptor = new Encryptor();
		values.put("encShanakht",
				encryptor.encrypt(building.getId()));
		values.put("encNaam",
				encryptor.encrypt(building.getName()));
		values.put("encTasweerKaNaam",
				encryptor.encrypt(building.getImageName()));
		values.put("encMatloobaSikkay",
				encryptor.encrypt(building.getRequiredCoins()));
		values.put("encMatloobaRakam",
				encryptor.encrypt(building.getRequiredCash()));
		values.put("encMatloobaDarja",
				encryptor.encrypt(building.getRequiredlevel()));
		values.put("encMatloobaTawanai",
				encryptor.encrypt(building.getRequiredEnergy()));
		values.put("encMatloobaParosi", encryptor.encrypt(0));
		values.put("encMatoobaSamaan", encryptor.encrypt(0));
		values.put("encAbadiKiRehaishKiHad",
				encryptor.encrypt(building.getPopulation()));
		values.put("encDoraniaWakt",
				encryptor.encrypt(building.getTimeduration()));
		values.put("encOmtr",
				encryptor.encrypt(building.getOccupyMapTileRows()));
		values.put("encOmtc",
				encryptor.encrypt(building.getOccupyMapTileCols()));
		values.put("encAdaigy", encryptor.encrypt(building.getPayouts()));
		values.put("encSarakMatloobaHai", encryptor.encrypt(0));
		values.put("encMikdareZakhira", encryptor.encrypt(0));
		values.put("encTabahFeesad",
				encryptor.encrypt(building.getDemolishPercentage()));
		values.put("encMausoolTajurba",
				encryptor.encrypt(building.getXpReceived()));
		values.put("encMausoolTawanai",
				encryptor.encrypt(building.getEnergyReceived()));
		values.put("encMausoolSikkay",
				encryptor.encrypt(building.getCoinsReceived()));
		values.put("encShanakhteMajmooa",
				encryptor.encrypt(building.getCollectionId()));
		values.put("encMausoolRakam",
				encryptor.encrypt(building.getReceivedcash()));
		values.put("encMausoolSamaan",
				encryptor.encrypt(building.getReceivedGoods()));
		values.put("encKism", encryptor.encrypt(building.getType()));
		values.put("encAmalKiKism", encryptor.encrypt(0));
		values.put("encShumara", encryptor.encrypt(0));
		values.put("encItr",
				encryptor.encrypt(building.getImageTextureRows()));
		values.put("encItc",
				encryptor.encrypt(building.getImageTextureColumns()));
		values.put("encDoraniaHarktPazeeri",
				encryptor.encrypt(building.getAnimationFrame()));
		values.put("encDubaraZindagiKiKeymat", encryptor.encrypt(0));
		values.put("encMelapKarnayKiSalheyat", encryptor.encrypt(0));
		values.put("encMatloobaMelapKaWaqat", encryptor.encrypt(0));
		values.put("encMelapKiKeymat", encryptor.encrypt(0));
		values.put("encZalyKism", encryptor.encrypt(0));
		// The key is enRushCost, without the c that the other enc columns use. The readers look up
		// exactly this spelling by name, so renaming it on one side only would break every check.
		values.put("enRushCost", encryptor.encrypt(building.getRushCost()));
		values.put("encChalooHai", encryptor.encrypt(building.getIsActive()));
		// The map holds both halves of the row and is passed to insert by saveGameData.
		return values;
	}

}
