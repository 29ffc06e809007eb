/*
 * Installs the game catalogue into the app's database before each test, so every test reads a
 * fresh copy. It then reads the catalogue back through the repositories. One test checks the
 * tables' sizes and contents. The other edits a Units row directly in SQLite and expects
 * getAllUnits to refuse the whole table by returning null.
 */
package com.zenlenix.sig.engine.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.zenlenix.game.boss.empire.wars.GameHost;
import com.zenlenix.sig.engine.model.UnitInfo;

import java.util.HashSet;
import java.util.Hashtable;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The catalogue shipped in assets/SIG.jpg, read through the project's own repositories. */
@RunWith(RobolectricTestRunner.class)
public class CatalogueTest {

	private Context context;

	@Before
	public void install() throws Exception {
		// The Android crypto is selected before the install, because the repositories need it to
		// check the rows.
		GameHost.useAndroidCrypto();
		context = RuntimeEnvironment.getApplication();
		new DatabaseHelper(context).installDatabase();
	}

	@Test
	public void everyTablePassesItsIntegrityCheck() {
		assertEquals(38, new GameDataRepository().getAllBuildingsList(context).size());
		Hashtable<Integer, UnitInfo> units = new UnitRepository().getAllUnits(context);
		Set<Integer> theaters = new HashSet<>();
		for (UnitInfo unit : units.values()) {
			theaters.add(unit.getTheater());
		}
		// Every unit belongs to theater 1, 2 or 3, and each of the three has at least one unit.
		assertEquals(Set.of(1, 2, 3), theaters);
		assertEquals("Rifles", new ItemLoader().findItem(context, 1).getName());
		assertEquals(9, new PowerUpsLoader().loadPowerUps(context).size());
	}

	@Test
	public void aRowWhosePlainValueNoLongerMatchesItsTwinIsRefused() {
		SQLiteDatabase db = SQLiteDatabase.openDatabase(context.getDatabasePath("SIG.jpg").getPath(), null,
				SQLiteDatabase.OPEN_READWRITE);
		// Only unit 2's attack changes, by one, and no other column of the row is touched.
		db.execSQL("update Units set attack = attack + 1 where id = ?", new Object[] { 2 });
		db.close();
		// One altered row makes the whole table load as null, not as a partial table.
		assertNull(new UnitRepository().getAllUnits(context));
	}
}
