/*
 * Loads rows of the Units table into UnitInfo objects and checks each row before trusting it. Each
 * of the four public readers opens its own DatabaseHelper, runs one of the private query helpers,
 * and wraps the resulting cursor in a DecryptingCursor. For every row it compares the plain
 * columns with the encrypted copies read through the wrapper. On the first mismatch, or on any
 * exception, it returns null instead of partial data. Rows that pass are copied field by field
 * into UnitInfo, either keyed by id in a Hashtable or returned singly, and a finally block closes
 * the cursor and helper however the method exits.
 */
package com.zenlenix.sig.engine.database;

import android.content.Context;
import android.database.Cursor;

import com.zenlenix.sig.engine.model.UnitInfo;
import com.zenlenix.sig.engine.notify.DebugLog;
import com.zenlenix.sig.engine.notify.Dialogs;

import java.util.Hashtable;

/**
 * Keeps no database state between calls, because each public method creates and closes its own
 * DatabaseHelper. Calls are therefore independent of each other and need no particular order.
 */
public class UnitRepository {


    /**
     * Name of the column copied into UnitInfo.setFromServer. It is looked up by name rather than
     * position, and unlike most copied columns it has no encrypted partner in the row check.
     */
    private String fromServerColumn = "isFromServer";

    /**
     * Returns every row of Units as a map from unit id to UnitInfo. An empty table gives an empty
     * map, while a row whose plain and decrypted values disagree, or any exception, gives null.
     * Callers must therefore treat null as a failed load and an empty map as no units.
     */
    public Hashtable<Integer, UnitInfo> getAllUnits(Context context) {
        // Both are declared outside the try so that the finally block can close whatever was
        // opened before a failure.
        DatabaseHelper dbHelper = null;
        Cursor cursor = null;
        // Created before the try, so a query with no rows still returns this empty map.
        Hashtable<Integer, UnitInfo> unitsData = new Hashtable<Integer, UnitInfo>();

        try {
            dbHelper = new DatabaseHelper(context);
            // If the constructor or open throws, the catch returns null. The finally block then
            // skips closing the helper only if it was never assigned.
            dbHelper.openWritable();
            cursor = this.queryAllUnits(dbHelper);

            // The wrapper is built over the same result set. The check below reads decrypted
            // values from it and plain values from cursor directly.
            final DecryptingCursor cursor2 = new DecryptingCursor(cursor);
            // Positions the wrapper on the first row before any value is read through it.
            cursor2.moveToFirst();

            // Runs once per row reported by getCount(). With zero rows the body never runs and the
            // empty map is returned.
            for (int i = 0; i < cursor.getCount(); i++) {

                if (cursor != null) {
                    // Every row must match pair by pair. Plain columns 0 to 6 and 9 to 18 sit 23
                    // positions before their wrapper partners; for example, plain column 4 is
                    // compared with wrapper column 27. Plain columns 19 to 22 are compared with
                    // the columns found under the enc names, isActive with wrapper column 47, and
                    // doUnlockLevel with encDoUnlockLevel. Strings use equals and numbers use ==,
                    // and the && chain stops at the first pair that differs. A null string from
                    // wrapper column 24 or 34 makes equals throw, and the catch then returns null.
                    UnitInfo unitInfo = new UnitInfo();

                    // Unit Id
                    if (!((cursor2.getInt(23) == cursor.getInt(0))
                            // name
                            && (cursor2.getString(24)
                            .equals(cursor.getString(1)))
                            // timeToIdle
                            && (cursor2.getInt(25) == cursor.getInt(2))
                            // timeToReady
                            && (cursor2.getInt(26) == cursor.getInt(3))
                            // numToMature
                            && (cursor2.getInt(27) == cursor.getInt(4))
                            // timesProduced
                            && (cursor2.getInt(28) == cursor.getInt(5))
                            // healthBonus
                            && (cursor2.getInt(29) == cursor.getInt(6))
                            // twitterReq
                            && (cursor2.getInt(32) == cursor.getInt(9))
                            // unlockLevel
                            && (cursor2.getInt(33) == cursor.getInt(10))
                            // description
                            && (cursor2.getString(34)
                            .equals(cursor.getString(11)))
                            // imageMature
                            && (cursor2.getInt(35) == cursor.getInt(12))
                            // imageGrow1
                            && (cursor2.getInt(36) == cursor.getInt(13))
                            // imageGrow2
                            && (cursor2.getInt(37) == cursor.getInt(14))
                            // imageSeed
                            && (cursor2.getInt(38) == cursor.getInt(15))
                            // imageSoil
                            && (cursor2.getInt(39) == cursor.getInt(16))
                            // imgSelectedUnit
                            && (cursor2.getInt(40) == cursor.getInt(17))
                            // imgRush
                            && (cursor2.getInt(41) == cursor.getInt(18))
                            // type
                            && (cursor2.getInt(cursor2.indexOfColumn("encType"))
                            == cursor.getInt(19))
                            // BG_unlockAmount
                            && (cursor2.getInt(cursor2
                            .indexOfColumn("encUnlockAmount")) == cursor.getInt(20))
                            // costs
                            && (cursor2.getInt(cursor2
                            .indexOfColumn("encProductionCost")) == cursor.getInt(21))
                            // rushCost
                            && (cursor2.getInt(cursor2
                            .indexOfColumn("encRushCost")) == cursor.getInt(22))
                            && cursor2.getInt(47) == cursor.getInt(cursor.getColumnIndex("isActive")) &&
                            (cursor2.getInt(cursor2
                            .indexOfColumn("encDoUnlockLevel")) == cursor.getInt(cursor.getColumnIndex("doUnlockLevel"))))) {

                        // One mismatching row aborts the whole load. The error is logged, the user
                        // sees a dialog, and null is returned, discarding the rows already
                        // collected. The finally block still closes the cursor and helper.
                        DebugLog.logError("User Database is corrupted");
                        Dialogs.showErrorDialog(context,
                                "Your database is corrupted, please download database again!");

                        return null;
                    }

                    // Values are taken from the plain columns, not from the wrapper, and only
                    // after the row has matched its decrypted copy.
                    unitInfo.setId(cursor.getInt(0));
                    unitInfo.setName(cursor.getString(1));
                    unitInfo.setTimeToIdle(cursor.getInt(2));
                    unitInfo.setTimeToReady(cursor.getInt(3));
                    unitInfo.setNumToMature(cursor.getInt(4));
                    unitInfo.setTimesProduced(cursor.getInt(5));
                    unitInfo.setHealthBonus(cursor.getInt(6));
                    unitInfo.setTwitterReq(cursor.getInt(9));
                    unitInfo.setUnlockLevel(cursor.getInt(10));
                    unitInfo.setDescription(cursor.getString(11));
                    unitInfo.setImageMature(cursor.getInt(12));
                    unitInfo.setImageGrow1(cursor.getInt(13));
                    unitInfo.setImageGrow2(cursor.getInt(14));
                    unitInfo.setImageSeed(cursor.getInt(15));
                    unitInfo.setImageSoil(cursor.getInt(16));
                    unitInfo.setImgSelectedUnit(cursor.getInt(17));
                    unitInfo.setImgRush(cursor.getInt(18));
                    unitInfo.setType(cursor.getInt(19));
                    unitInfo.setUnlockAmount(cursor.getInt(20));
                    unitInfo.setTimesProduced(cursor.getInt(5));
                    unitInfo.setProductionCost(cursor.getInt(21));
                    unitInfo.setRushCost(cursor.getInt(22));
                    // These columns are found by name. getColumnIndex returns -1 for a missing
                    // column and getInt(-1) throws, which the catch turns into a null result.
                    unitInfo.setTimeToMature(cursor.getInt(cursor.getColumnIndex("timeToMature")));
                    unitInfo.setActive(cursor.getInt(cursor.getColumnIndex("isActive")));
                    unitInfo.setDoUnlockLevel(cursor.getInt(cursor.getColumnIndex("doUnlockLevel")));
                    unitInfo.setFromServer(cursor.getInt(cursor.getColumnIndex(fromServerColumn)));

                    // Keyed by id, so a later row with the same id replaces the earlier entry.
                    unitsData.put(unitInfo.getId(), unitInfo);

                    // Moves to the next row. Without this step every pass would read, check and
                    // store the same row again.
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            // Any failure while opening, querying or reading ends the call with null rather than a
            // partial map.
            DebugLog.logException(e);

            return null;
        } finally {
            // The cursor is closed in its own try so that a failure here is only logged and the
            // helper below is still closed.
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                    DebugLog.logException(e);
                }
            }
            // Closed after the cursor. A failure on close is logged and does not replace the value
            // already being returned.
            if (dbHelper != null) {
                try {
                    dbHelper.close();
                } catch (Exception e) {
                    DebugLog.logException(e);
                }
            }
        }

        return unitsData;
    }

    /**
     * Applies the same checks and mapping as getAllUnits, limited to rows whose unlockLevel equals
     * the argument. For example, unlockLevel 3 returns only units stored with level 3, or an empty
     * map if there are none. The method returns null on a failed row check or any exception.
     */
    public Hashtable<Integer, UnitInfo> getUnitsByUnlockLevel(Context context, long unlockLevel) {
        DatabaseHelper dbHelper = null;
        Cursor cursor = null;
        Hashtable<Integer, UnitInfo> unitsData = new Hashtable<Integer, UnitInfo>();

        try {
            dbHelper = new DatabaseHelper(context);
            dbHelper.openWritable();
            // The level goes straight into the query text, so no rows are filtered afterwards in
            // Java.
            cursor = this.queryUnitsByUnlockLevel(dbHelper, unlockLevel);

            // get the result
            final DecryptingCursor cursor2 = new DecryptingCursor(cursor);
            // The wrapper must sit on the first row before the comparison reads from it.
            cursor2.moveToFirst();

            // A level with no units gives zero iterations and an empty map.
            for (int i = 0; i < cursor.getCount(); i++) {

                if (cursor != null) {

                    // A new object is built for each row and is stored only if the check below
                    // passes.
                    UnitInfo unitInfo = new UnitInfo();

                    // Unit Id
                    if (!(
                            (cursor2.getInt(23) == cursor.getInt(0))
                                    // name
                                    && (cursor2.getString(24).equals(cursor.getString(1)))
                                    // timeToIdle
                                    && (cursor2.getInt(25) == cursor.getInt(2))
                                    // timeToReady
                                    && (cursor2.getInt(26) == cursor.getInt(3))
                                    // numToMature
                                    && (cursor2.getInt(27) == cursor.getInt(4))
                                    // timesProduced
                                    && (cursor2.getInt(28) == cursor.getInt(5))
                                    // healthBonus
                                    && (cursor2.getInt(29) == cursor.getInt(6))
                                    // twitterReq
                                    && (cursor2.getInt(32) == cursor.getInt(9))
                                    // unlockLevel
                                    && (cursor2.getInt(33) == cursor.getInt(10))
                                    // description
                                    && (cursor2.getString(34).equals(cursor.getString(11)))
                                    // imageMature
                                    && (cursor2.getInt(35) == cursor.getInt(12))
                                    // imageGrow1
                                    && (cursor2.getInt(36) == cursor.getInt(13))
                                    // imageGrow2
                                    && (cursor2.getInt(37) == cursor.getInt(14))
                                    // imageSeed
                                    && (cursor2.getInt(38) == cursor.getInt(15))
                                    // imageSoil
                                    && (cursor2.getInt(39) == cursor.getInt(16))
                                    // imgSelectedUnit
                                    && (cursor2.getInt(40) == cursor.getInt(17))
                                    // imgRush
                                    && (cursor2.getInt(41) == cursor.getInt(18))
                                    // type
                                    && (cursor2.getInt(cursor2.indexOfColumn("encType")) == cursor.getInt(19))
                                    // BG_unlockAmount
                                    && (cursor2.getInt(cursor2
                                    .indexOfColumn("encUnlockAmount")) == cursor
                                    .getInt(20))
                                    // costs
                                    && (cursor2.getInt(cursor2
                                    .indexOfColumn("encProductionCost")) == cursor
                                    .getInt(21))
                                    // rushCost
                                    && (cursor2.getInt(cursor2
                                    .indexOfColumn("encRushCost")) == cursor
                                    .getInt(22)) &&
                                    cursor2.getInt(47) == cursor.getInt(cursor.getColumnIndex("isActive")) &&
                                    (cursor2.getInt(cursor2
                                            .indexOfColumn("encDoUnlockLevel")) == cursor.getInt(cursor.getColumnIndex("doUnlockLevel"))))) {

                        // The same abort path as the other readers: log, dialog, null. Rows
                        // already gathered are not returned.
                        DebugLog.logError("User Database is corrupted");
                        Dialogs.showErrorDialog(context, "Your database is corrupted, please download database again!");

                        return null;
                    }

                    // Fields are copied from the plain cursor in the same positions the check
                    // verified. timesProduced is set once, further down, from column 5.
                    unitInfo.setId(cursor.getInt(0));
                    unitInfo.setName(cursor.getString(1));
                    unitInfo.setTimeToIdle(cursor.getInt(2));
                    unitInfo.setTimeToReady(cursor.getInt(3));
                    unitInfo.setNumToMature(cursor.getInt(4));
                    unitInfo.setHealthBonus(cursor.getInt(6));
                    unitInfo.setTwitterReq(cursor.getInt(9));
                    unitInfo.setUnlockLevel(cursor.getInt(10));
                    unitInfo.setDescription(cursor.getString(11));
                    unitInfo.setImageMature(cursor.getInt(12));
                    unitInfo.setImageGrow1(cursor.getInt(13));
                    unitInfo.setImageGrow2(cursor.getInt(14));
                    unitInfo.setImageSeed(cursor.getInt(15));
                    unitInfo.setImageSoil(cursor.getInt(16));
                    unitInfo.setImgSelectedUnit(cursor.getInt(17));
                    unitInfo.setImgRush(cursor.getInt(18));
                    unitInfo.setType(cursor.getInt(19));
                    unitInfo.setUnlockAmount(cursor.getInt(20));
                    unitInfo.setTimesProduced(cursor.getInt(5));
                    unitInfo.setProductionCost(cursor.getInt(21));
                    unitInfo.setRushCost(cursor.getInt(22));
                    // These lookups by name fail with an exception, and so a null result, if the
                    // column is absent.
                    unitInfo.setTimeToMature(cursor.getInt(cursor.getColumnIndex("timeToMature")));
                    unitInfo.setActive(cursor.getInt(cursor.getColumnIndex("isActive")));
                    unitInfo.setDoUnlockLevel(cursor.getInt(cursor.getColumnIndex("doUnlockLevel")));
                    unitInfo.setFromServer(cursor.getInt(cursor.getColumnIndex(fromServerColumn)));


                    // A duplicate id overwrites the earlier entry, so the map can hold fewer units
                    // than the cursor has rows.
                    unitsData.put(unitInfo.getId(), unitInfo);


                    // Advancing here is what moves the loop from one row to the next.
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            // Any exception makes the whole call return null.
            DebugLog.logException(e);

            return null;
        } finally {
            // Close failures are only logged, so the method's return value is unaffected.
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

        return unitsData;
    }

    /**
     * Loads at most 20 units with the highest health values, using the same checks and mapping as
     * getAllUnits. The query sorts by health descending, but a Hashtable keeps no insertion order.
     * The returned map therefore holds these units without their rank, and a caller that needs the
     * ranking has to sort the values itself.
     */
    public Hashtable<Integer, UnitInfo> getTopUnitsByHealth(Context context) {
        DatabaseHelper dbHelper = null;
        Cursor cursor = null;
        Hashtable<Integer, UnitInfo> unitsData = new Hashtable<Integer, UnitInfo>();

        try {
            dbHelper = new DatabaseHelper(context);
            dbHelper.openWritable();
            // The LIMIT in the query caps the rows, so the loop below runs at most 20 times.
            cursor = this.queryTopUnitsByHealth(dbHelper);

            // get the result
            final DecryptingCursor cursor2 = new DecryptingCursor(cursor);
            // The wrapper must be on the first row before the comparison reads from it.
            cursor2.moveToFirst();

            // Fewer than 20 rows in the table simply means fewer iterations, and an empty table
            // gives an empty map.
            for (int i = 0; i < cursor.getCount(); i++) {

                if (cursor != null) {

                    // A new object is built for each row and kept only if the row passes the
                    // check.
                    UnitInfo unitInfo = new UnitInfo();

                    // Unit Id
                    if (!(
                            (cursor2.getInt(23) == cursor.getInt(0))
                                    // name
                                    && (cursor2.getString(24).equals(cursor.getString(1)))
                                    // timeToIdle
                                    && (cursor2.getInt(25) == cursor.getInt(2))
                                    // timeToReady
                                    && (cursor2.getInt(26) == cursor.getInt(3))
                                    // numToMature
                                    && (cursor2.getInt(27) == cursor.getInt(4))
                                    // timesProduced
                                    && (cursor2.getInt(28) == cursor.getInt(5))
                                    // healthBonus
                                    && (cursor2.getInt(29) == cursor.getInt(6))
                                    // twitterReq
                                    && (cursor2.getInt(32) == cursor.getInt(9))
                                    // unlockLevel
                                    && (cursor2.getInt(33) == cursor.getInt(10))
                                    // description
                                    && (cursor2.getString(34).equals(cursor.getString(11)))
                                    // imageMature
                                    && (cursor2.getInt(35) == cursor.getInt(12))
                                    // imageGrow1
                                    && (cursor2.getInt(36) == cursor.getInt(13))
                                    // imageGrow2
                                    && (cursor2.getInt(37) == cursor.getInt(14))
                                    // imageSeed
                                    && (cursor2.getInt(38) == cursor.getInt(15))
                                    // imageSoil
                                    && (cursor2.getInt(39) == cursor.getInt(16))
                                    // imgSelectedUnit
                                    && (cursor2.getInt(40) == cursor.getInt(17))
                                    // imgRush
                                    && (cursor2.getInt(41) == cursor.getInt(18))
                                    // type
                                    && (cursor2.getInt(cursor2.indexOfColumn("encType")) == cursor
                                    .getInt(19))
                                    // BG_unlockAmount
                                    && (cursor2.getInt(cursor2
                                    .indexOfColumn("encUnlockAmount")) == cursor
                                    .getInt(20))
                                    // costs
                                    && (cursor2.getInt(cursor2
                                    .indexOfColumn("encProductionCost")) == cursor
                                    .getInt(21))
                                    // rushCost
                                    && (cursor2.getInt(cursor2
                                    .indexOfColumn("encRushCost")) == cursor
                                    .getInt(22)) &&
                                    cursor2.getInt(47) == cursor.getInt(cursor.getColumnIndex("isActive")) &&
                                    (cursor2.getInt(cursor2
                                            .indexOfColumn("encDoUnlockLevel")) == cursor.getInt(cursor.getColumnIndex("doUnlockLevel"))))) {

                        // A single bad row among the top entries discards the whole result, and
                        // null is returned.
                        DebugLog.logError("User Database is corrupted");
                        Dialogs.showErrorDialog(context, "Your database is corrupted, please download database again!");

                        return null;
                    }

                    // Copies the checked values. The ordering used by the query is not stored in
                    // the object.
                    unitInfo.setId(cursor.getInt(0));
                    unitInfo.setName(cursor.getString(1));
                    unitInfo.setTimeToIdle(cursor.getInt(2));
                    unitInfo.setTimeToReady(cursor.getInt(3));
                    unitInfo.setNumToMature(cursor.getInt(4));
                    unitInfo.setTimesProduced(cursor.getInt(5));
                    unitInfo.setHealthBonus(cursor.getInt(6));
                    unitInfo.setTwitterReq(cursor.getInt(9));
                    unitInfo.setUnlockLevel(cursor.getInt(10));
                    unitInfo.setDescription(cursor.getString(11));
                    unitInfo.setImageMature(cursor.getInt(12));
                    unitInfo.setImageGrow1(cursor.getInt(13));
                    unitInfo.setImageGrow2(cursor.getInt(14));
                    unitInfo.setImageSeed(cursor.getInt(15));
                    unitInfo.setImageSoil(cursor.getInt(16));
                    unitInfo.setImgSelectedUnit(cursor.getInt(17));
                    unitInfo.setImgRush(cursor.getInt(18));
                    unitInfo.setType(cursor.getInt(19));
                    unitInfo.setUnlockAmount(cursor.getInt(20));
                    unitInfo.setTimesProduced(cursor.getInt(5));
                    unitInfo.setProductionCost(cursor.getInt(21));
                    unitInfo.setRushCost(cursor.getInt(22));
                    unitInfo.setTimeToMature(cursor.getInt(cursor.getColumnIndex("timeToMature")));
                    unitInfo.setActive(cursor.getInt(cursor.getColumnIndex("isActive")));
                    unitInfo.setDoUnlockLevel(cursor.getInt(cursor.getColumnIndex("doUnlockLevel")));
                    unitInfo.setFromServer(cursor.getInt(cursor.getColumnIndex(fromServerColumn)));

                    // Insertion into the Hashtable drops the query's ordering, and a duplicate id
                    // overwrites the earlier entry.
                    unitsData.put(unitInfo.getId(), unitInfo);
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            // Any exception ends the call with null rather than a partial result.
            DebugLog.logException(e);

            return null;
        } finally {
            // Closed in its own try so that closing the helper still runs if this close fails.
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                    DebugLog.logException(e);
                }
            }

            // The helper is closed last, after its cursor has been released.
            if (dbHelper != null) {
                try {
                    dbHelper.close();
                } catch (Exception e) {
                    DebugLog.logException(e);
                }
            }
        }

        return unitsData;
    }

    /**
     * Returns the UnitInfo whose id equals ID. It returns null when no row matches, when the row
     * fails its check, or when an exception occurs. If the query yields several rows, each is
     * checked and the values of the last one are kept, because unitInfo is replaced on every pass.
     */
    public UnitInfo getUnitById(Context context, int ID) {

        DatabaseHelper dbHelper = null;
        Cursor cursor = null;
        // Stays null when the query returns no rows, and that null is what the method then
        // returns.
        UnitInfo unitInfo = null;
        try {
            dbHelper = new DatabaseHelper(context);
            dbHelper.openWritable();
            // The query filters by id in SQL, so normally at most one row is read.
            cursor = this.queryUnitById(dbHelper, ID);

            // get the result
            final DecryptingCursor cursor2 = new DecryptingCursor(cursor);
            // The wrapper must be on the first row before the check reads decrypted values.
            cursor2.moveToFirst();

            // With no matching id this loop never runs, leaving unitInfo null.
            for (int i = 0; i < cursor.getCount(); i++) {

                if (cursor != null) {

                    // Replaces any object from an earlier row. Only the last row to pass survives.
                    unitInfo = new UnitInfo();

                    // Unit Id
                    if (!((cursor2.getInt(23) == cursor.getInt(0))
                            // name
                            && (cursor2.getString(24).equals(cursor.getString(1)))
                            // timeToIdle
                            && (cursor2.getInt(25) == cursor.getInt(2))
                            // timeToReady
                            && (cursor2.getInt(26) == cursor.getInt(3))
                            // numToMature
                            && (cursor2.getInt(27) == cursor.getInt(4))
                            // timesProduced
                            && (cursor2.getInt(28) == cursor.getInt(5))
                            // healthBonus
                            && (cursor2.getInt(29) == cursor.getInt(6))
                            // twitterReq
                            && (cursor2.getInt(32) == cursor.getInt(9))
                            // unlockLevel
                            && (cursor2.getInt(33) == cursor.getInt(10))
                            // description
                            && (cursor2.getString(34).equals(cursor.getString(11)))
                            // imageMature
                            && (cursor2.getInt(35) == cursor.getInt(12))
                            // imageGrow1
                            && (cursor2.getInt(36) == cursor.getInt(13))
                            // imageGrow2
                            && (cursor2.getInt(37) == cursor.getInt(14))
                            // imageSeed
                            && (cursor2.getInt(38) == cursor.getInt(15))
                            // imageSoil
                            && (cursor2.getInt(39) == cursor.getInt(16))
                            // imgSelectedUnit
                            && (cursor2.getInt(40) == cursor.getInt(17))
                            // imgRush
                            && (cursor2.getInt(41) == cursor.getInt(18))
                            // type
                            && (cursor2.getInt(cursor2.indexOfColumn("encType")) == cursor
                            .getInt(19))
                            // BG_unlockAmount
                            && (cursor2.getInt(cursor2
                            .indexOfColumn("encUnlockAmount")) == cursor
                            .getInt(20))
                            // costs
                            && (cursor2.getInt(cursor2
                            .indexOfColumn("encProductionCost")) == cursor
                            .getInt(21))
                            // rushCost
                            && (cursor2.getInt(cursor2
                            .indexOfColumn("encRushCost")) == cursor
                            .getInt(22)) &&
                            cursor2.getInt(47) == cursor.getInt(cursor.getColumnIndex("isActive")) &&
                            (cursor2.getInt(cursor2
                                    .indexOfColumn("encDoUnlockLevel")) == cursor.getInt(cursor.getColumnIndex("doUnlockLevel"))))) {

                        // A mismatch returns null even though unitInfo was already created. The
                        // finally block still closes the cursor and helper.
                        DebugLog.logError("User Database is corrupted");
                        Dialogs.showErrorDialog(context, "Your database is corrupted, please download database again!");

                        return null;
                    }

                    // Fields are copied only after the row matched its decrypted copy.
                    // timesProduced is set further down from column 5.
                    unitInfo.setId(cursor.getInt(0));
                    unitInfo.setName(cursor.getString(1));
                    unitInfo.setTimeToIdle(cursor.getInt(2));
                    unitInfo.setTimeToReady(cursor.getInt(3));
                    unitInfo.setNumToMature(cursor.getInt(4));
                    unitInfo.setHealthBonus(cursor.getInt(6));
                    unitInfo.setTwitterReq(cursor.getInt(9));
                    unitInfo.setUnlockLevel(cursor.getInt(10));
                    unitInfo.setDescription(cursor.getString(11));
                    unitInfo.setImageMature(cursor.getInt(12));
                    unitInfo.setImageGrow1(cursor.getInt(13));
                    unitInfo.setImageGrow2(cursor.getInt(14));
                    unitInfo.setImageSeed(cursor.getInt(15));
                    unitInfo.setImageSoil(cursor.getInt(16));
                    unitInfo.setImgSelectedUnit(cursor.getInt(17));
                    unitInfo.setImgRush(cursor.getInt(18));
                    unitInfo.setType(cursor.getInt(19));
                    unitInfo.setUnlockAmount(cursor.getInt(20));
                    unitInfo.setTimesProduced(cursor.getInt(5));
                    unitInfo.setProductionCost(cursor.getInt(21));
                    unitInfo.setRushCost(cursor.getInt(22));
                    // These columns are found by name, and a missing column makes getInt throw,
                    // which leads to null.
                    unitInfo.setTimeToMature(cursor.getInt(cursor.getColumnIndex("timeToMature")));
                    unitInfo.setActive(cursor.getInt(cursor.getColumnIndex("isActive")));
                    unitInfo.setDoUnlockLevel(cursor.getInt(cursor.getColumnIndex("doUnlockLevel")));
                    unitInfo.setFromServer(cursor.getInt(cursor.getColumnIndex(fromServerColumn)));


                    // Advances so that a second row, if any, is checked and copied in the next
                    // pass.
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            // Any exception returns null, even if a row had already been copied.
            DebugLog.logException(e);

            return null;
        } finally {
            // The cursor is closed in its own try so that a failure here does not skip closing the
            // helper.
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

        // Holds the last row that passed, or null if there were no rows.
        return unitInfo;
    }


    /**
     * Selects all columns, and the readers depend on the table's column order because most fields
     * are read by position. Adding, removing or reordering columns in Units shifts those
     * positions.
     */
    private Cursor queryAllUnits(DatabaseHelper dbHelper) throws Exception {
        String sql = " select * from Units";
        Cursor c = dbHelper.rawQuery(sql, null);
        return c;
    }

    private Cursor queryUnitsByUnlockLevel(DatabaseHelper dbHelper, long unlockLevel) throws Exception {
        // The level is written into the SQL as a number with no bind arguments. For example,
        // unlockLevel 7 gives " select * from Units where unlockLevel=7".
        String sql = " select * from Units where unlockLevel=" + unlockLevel;
        Cursor c = dbHelper.rawQuery(sql, null);
        return c;
    }

    private Cursor queryUnitById(DatabaseHelper dbHelper, int ID) throws Exception {
        // The id is written into the SQL text as an int. For example, ID 12 gives " select * from
        // Units where id=12".
        String sql = " select * from Units where id=" + ID;
        Cursor c = dbHelper.rawQuery(sql, null);
        return c;
    }

    private Cursor queryTopUnitsByHealth(DatabaseHelper dbHelper) throws Exception {
        // Sorts by the health column, highest first, and returns no more than 20 rows.
        String sql = " select * from Units order by health DESC LIMIT 20";
        Cursor c = dbHelper.rawQuery(sql, null);
        return c;
    }
}
