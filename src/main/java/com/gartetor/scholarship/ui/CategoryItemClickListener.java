/*
 * Opens JourOneCategoryInfoActivity for the clicked category, passing the JourCategoryInfo stored
 * under categoryInfo and the activity's chineseLanguage flag, with a slide-in transition.
 */
package com.gartetor.scholarship.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.gartetor.scholarship.R;
import com.gartetor.scholarship.document.JourCategoryInfo;

import java.util.Map;

class CategoryItemClickListener implements AdapterView.OnItemClickListener {
	final JourOneCategoryActivity activity;
	CategoryItemClickListener(JourOneCategoryActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Positions at or past the item count belong to the footer row and are ignored.
		if (position < this.activity.items.size()) {
            Map<String, Object> item = this.activity.items.get(position);
            JourCategoryInfo cateInfo = (JourCategoryInfo) item.get("categoryInfo");

            Intent jourCateInfoIntent = new Intent(this.activity, JourOneCategoryInfoActivity.class);
            jourCateInfoIntent.putExtra("jourCateInfo", cateInfo);
            jourCateInfoIntent.putExtra("language_chinese", this.activity.chineseLanguage);
            this.activity.startActivity(jourCateInfoIntent);
            this.activity.overridePendingTransition(R.anim.slide_in_right, R.anim.scale_out_left);
        }
	}
}
