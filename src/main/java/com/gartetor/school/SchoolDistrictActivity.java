/*
 * Shows every stored school from SchoolDao as a plain list of names. A tap stores that school's
 * unit and area ids in SchoolConfig, then starts the login activity named by ModuleConfig. The
 * intent carries the school and a flag marking that the login came from this screen.
 */
package com.gartetor.school;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.gartetor.ModuleConfig;
import com.gartetor.school.dao.SchoolDao;
import com.gartetor.school.document.SchoolInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the stored schools; choosing one makes it the current school and opens its login screen.
 */
public class SchoolDistrictActivity extends ListActivity {

	private List<SchoolInfo> schools;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The list is kept so that a clicked position maps straight back to its SchoolInfo; names
		// is built in the same order.
		schools = SchoolDao.getInstance(this).getAll();
		List<String> names = new ArrayList<String>();
		for (SchoolInfo school : schools) {
			names.add(school.getName());
		}
		setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		SchoolInfo school = schools.get(position);
		// The ids are saved before the login activity starts, so the choice persists even if the
		// login is never completed.
		SchoolConfig.setUnitId(this, school.getId());
		SchoolConfig.setAreaId(this, school.getAreaId());
		Intent intent = new Intent();
		intent.setClassName(this, ModuleConfig.loginActivityName);
		intent.putExtra("schoolInfo", school);
		intent.putExtra("isFromSelectSchoolActivity", true);
		startActivity(intent);
	}
}
