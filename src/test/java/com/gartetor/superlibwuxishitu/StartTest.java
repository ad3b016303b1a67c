/*
 * Launches the app to its main screen, then reads the stored tables through their DAOs: a school
 * row with id 7079 must exist, and area 1 must carry the main domain m.library.example, so both
 * were written while the app was starting.
 */
package com.gartetor.superlibwuxishitu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;

import com.gartetor.AppRunner;
import com.gartetor.school.dao.AreaDao;
import com.gartetor.school.dao.SchoolDao;
import com.gartetor.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The app's start: the launcher's logo screen stores the school and area, then opens the main screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

	@Test
	public void logoScreenStoresSchoolThenOpensMainScreen() throws Exception {
		MainActivity main = AppRunner.startApp();
		Context context = main.getApplicationContext();
		assertNotNull(SchoolDao.getInstance(context).get(7079));
		assertEquals("m.library.example", AreaDao.getInstance(context).get(1).getMainDomain());
	}
}
