package com.gartetor.statistics;

import android.content.Context;

import com.gartetor.scholarship.AccountManager;
import com.gartetor.school.SchoolConfig;

/**
 * The statistics session: the signed-in user and the chosen unit.
 */
public class AccountSessionProvider extends SessionProvider {

	@Override
	public String getUsername(Context context) {
		// The context is unused; the name comes from the AccountManager singleton.
		return AccountManager.getInstance().getUserName();
	}

	@Override
	public int getSchoolId(Context context) {
		// The unit id from SchoolConfig stands as the school id.
		return SchoolConfig.getUnitId(context);
	}
}
