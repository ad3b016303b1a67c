/*
 * Seeds the local school and area records for this build when the logo screen starts. initData
 * fetches the two DAO singletons from the application context. When the school row or the area row
 * for the resource ids is absent, it calls saveSchoolInfo, which builds one SchoolInfo and one
 * AreaInfo from resource strings and the domain fields and inserts both.
 */
package com.gartetor.superlibwuxishitu;

import android.os.Bundle;

import com.gartetor.school.dao.AreaDao;
import com.gartetor.school.dao.SchoolDao;
import com.gartetor.school.document.AreaInfo;
import com.gartetor.school.document.SchoolInfo;
import com.gartetor.ui.BaseLogoActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class LogoWuXiShiActivity extends BaseLogoActivity {
	private String logoPath = "/images/logos/schools/7079/logo_phmbl.png";
	private String schoolDescription = "";
	private String schoolKeyword = "";
	/**
	 * Host names written into the AreaInfo row; mainDomain also builds the school logo URL.
	 */
	private String mainDomain = "m.library.example";
	private String bookDomain = "book.m.library.example";
	private String engDomain = "eng.m.library.example";
	private String journalDomain = "jour.m.library.example";
	private String newspaperDomain = "newspaper.m.library.example";
	private String qwDomain = "qw.m.library.example";
	private String mcDomain = "mc.m.library.example";
	
	private SchoolDao schoolManager;
	private AreaDao areaManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void initData() {
		schoolManager = SchoolDao.getInstance(getApplicationContext());
		areaManager = AreaDao.getInstance(getApplicationContext());
		// Ids are kept as numeric strings in resources, so parseInt throws NumberFormatException
		// if one is not a decimal integer. The area is checked only when the school already
		// exists, and a miss in either check writes both records.
		if (!schoolManager.exists(Integer.parseInt(getResources().getString(R.string.schoolId)))) {
			saveSchoolInfo();
		} else if (!areaManager.exists(Integer.parseInt(getResources().getString(R.string.areaId)))) {
			saveSchoolInfo();
		}
	}
	
	/**
	 * Writes both rows together, so when only the area is missing the school row is inserted
	 * again; what insert does with an existing id is up to SchoolDao.
	 */
	private void saveSchoolInfo() {
		String encodedSchoolKeyword = null;
		try {
			// The keyword is URL-encoded for storage; with the empty default the result is an
			// empty string. UTF-8 is a charset every Java runtime must support.
			encodedSchoolKeyword = URLEncoder.encode(schoolKeyword, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		SchoolInfo school = new SchoolInfo(Integer.parseInt(getResources().getString(R.string.schoolId)),
				getResources().getString(R.string.school), "http://" + mainDomain  
				+ logoPath, schoolDescription ,encodedSchoolKeyword, 
				Integer.parseInt(getResources().getString(R.string.areaId)), Integer.parseInt(getResources().getString(R.string.classId)),
				"", "", "", "", 0);
		schoolManager.insert(school);
		
		AreaInfo area = new AreaInfo(Integer.parseInt(getResources().getString(R.string.areaId)), logoPath, 
				getResources().getString(R.string.area), mainDomain, bookDomain, engDomain, journalDomain, newspaperDomain, qwDomain, mcDomain);
		areaManager.insert(area);
	}
}
