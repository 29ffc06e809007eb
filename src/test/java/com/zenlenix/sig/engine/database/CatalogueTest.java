package com.zenlenix.sig.engine.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.robolectric.RuntimeEnvironment;

import android.content.Context;

import com.zenlenix.sig.engine.dto.PowerUpsBO;

import java.util.Hashtable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CatalogueTest {

	@Test
	public void installedCatalogueLoadsPowerUps() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		new DatabaseHelper(context).installDatabase();
		Hashtable<Integer, PowerUpsBO> powerUps = new PowerUpsLoader().loadPowerUps(context);
		assertNotNull(powerUps);
		assertEquals(9, powerUps.size());
	}
}
