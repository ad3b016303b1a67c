/*
 * Applies category load results to CategoryActivity on the handler's thread. Message 1 clears the
 * list and shows the loading view. Messages 0 and 3 add a CateInfo list, and 2 converts video
 * categories into CateInfo. Message 4 adds a further newspaper page, drops the footer once total
 * is reached and clears the loading flag.
 */
package com.gartetor.scholarship.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.chaoxing.video.model.VideoCategory;
import com.gartetor.scholarship.document.CateInfo;

import java.util.ArrayList;
import java.util.List;

class CategoryHandler extends Handler {
	
	final CategoryActivity activity;
	
	CategoryHandler(CategoryActivity activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch(msg.what) {
		case 0:
			activity.loadingView.setVisibility(View.GONE);
			// The passed list is emptied after copying, unlike in cases 3 and 4.
			appendCateInfos((List<CateInfo>)msg.obj);
			activity.adapter.notifyDataSetChanged();
			break;
		case 1:
			activity.loadingView.setVisibility(View.VISIBLE);
			activity.categories.clear();
			activity.adapter.notifyDataSetChanged();
			break;
		case 2:
			activity.loadingView.setVisibility(View.GONE);
			addVideoCategories((ArrayList<VideoCategory>)msg.obj);
			activity.adapter.notifyDataSetChanged();
			break;
		case 3:
			activity.loadingView.setVisibility(View.GONE);
			addCateInfos((List<CateInfo>)msg.obj);
			activity.adapter.notifyDataSetChanged();
			break;
		case 4:
			activity.moreLayout.setVisibility(View.GONE);
			addCateInfos((List<CateInfo>)msg.obj);
			// The footer goes when total is at most the loaded count, e.g. 40 of 40.
			if (activity.total <= activity.categories.size()) {
				activity.listView.removeFooterView(activity.footerView);
			}
			activity.adapter.notifyDataSetChanged();
			activity.loading = false;
			break;
		}
	}

	private void addCateInfos(List<CateInfo> cates) {
		if (cates != null) {
			activity.categories.addAll(cates);
		}
	}
	
	/**
	 * Each CateInfo gets only the id and name of its video category.
	 */
	private void addVideoCategories(ArrayList<VideoCategory> cates) {
		if (cates != null) {
			for (VideoCategory cate : cates) {
				CateInfo cateInfo = new CateInfo();
				cateInfo.setCId(cate.getId());
				cateInfo.setName(cate.getName());
				activity.categories.add(cateInfo);
			}
		}
	}
	
	private void appendCateInfos(List<CateInfo> cates) {
		if (cates != null) {
			activity.categories.addAll(cates);
			cates.clear();
		}
	}
	
}
