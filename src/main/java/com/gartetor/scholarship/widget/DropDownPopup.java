/*
 * A focusable popup window hosting a single-choice ListView. The remembered selected position is
 * checked again whenever the popup is shown or the position is set, and a tap on a row stores that
 * position, closes the popup and then informs the optional listener.
 */
package com.gartetor.scholarship.widget;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.gartetor.scholarshipbase.R;

public class DropDownPopup implements AdapterView.OnItemClickListener {
	private PopupWindow popupWindow;
	private ListView listView;
	private BaseAdapter adapter;
	private OnPositionSelectListener listener;
	/**
	 * Defaults to 0, so the first row is checked on the first show unless setSelectedPosition was
	 * called before.
	 */
	private int selectedPosition;

	public DropDownPopup(ListView lv) {
		listView = lv;
		popupWindow = new PopupWindow(listView,
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		listView.setOnItemClickListener(this);
		listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new ColorDrawable(0));
		popupWindow.setAnimationStyle(R.style.popupwindow_bottom_anmation);
	}
	
	public void showAt(View anchor, int gravity, int offsetX, int offsetY) {
		popupWindow.showAtLocation(anchor, gravity, offsetX, offsetY);
		// Applied again after showing, so the current choice is checked each time the list
		// appears.
		listView.setItemChecked(selectedPosition, true);
	}

	public void showAsDropDown(View v) {
		popupWindow.showAsDropDown(v);
		listView.setItemChecked(selectedPosition, true);
	}

	public void setAdapter(BaseAdapter adapter) {
		this.adapter = adapter;
		listView.setAdapter(adapter);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		selectedPosition = position;
		listView.setItemChecked(selectedPosition, true);
		// The popup is dismissed before the listener runs, so the listener sees it already closed.
		dismiss();
		if (listener != null) {
			listener.onPositionSelected(position);
		}
	}

	public void dismiss() {
		popupWindow.dismiss();
	}

	public void setSelectedPosition(int position) {
		selectedPosition = position;
		listView.setItemChecked(selectedPosition, true);
	}

	public void setOnSelectListener(OnPositionSelectListener listener) {
		this.listener = listener;
	}
}
