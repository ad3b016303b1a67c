/*
 * Drop-down menu with file and disk options. It writes the chosen search type straight into the
 * owning CloudSearchActivity and then closes itself. The owner's dismiss listener updates the
 * label afterwards. A tap outside the menu also closes it without changing the type.
 */
package com.gartetor.cloud.search;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.chaoxing.core.ResourceUtil;
import com.chaoxing.core.util.ViewUtil;

class SearchTypePopup extends PopupWindow implements View.OnClickListener {

	final CloudSearchActivity owner;

	private TextView diskButton;
	private TextView fileButton;

	public SearchTypePopup(CloudSearchActivity owner, Context context) {
		super(context);
		this.owner = owner;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		ViewGroup menuView = (ViewGroup) inflater.inflate(
				ResourceUtil.getLayoutId(context, "cloud_search_type_menu"), null);
		this.setContentView(menuView);
		setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setBackgroundDrawable(new ColorDrawable(context.getResources()
				.getColor(android.R.color.transparent)));
		setOutsideTouchable(true);

		// View IDs are resolved through the owner activity's resource lookup.
		diskButton = ViewUtil.findView(menuView, owner.getViewId("btnTypeDisk"));
		fileButton = ViewUtil.findView(menuView, owner.getViewId("btnTypeFile"));
		diskButton.setOnClickListener(this);
		fileButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// 1 searches files, 2 searches disks
		if (v.equals(fileButton)) {
			owner.searchType = 1;
		} else if (v.equals(diskButton)) {
			owner.searchType = 2;
		}
		// Dismissing triggers SearchTypeDismissListener, which shows the newly chosen type.
		dismiss();
	}

}
