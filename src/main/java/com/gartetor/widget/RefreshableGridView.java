package com.gartetor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.widget.GridView;

/**
 * The grid inside a PullToRefreshGridView; it lets its owner hand on the grid's context menu
 * information, so a menu registered on the owner knows the pressed item.
 */
public class RefreshableGridView extends GridView {

	public RefreshableGridView(PullToRefreshGridView owner, Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public ContextMenu.ContextMenuInfo getContextMenuInfo() {
		// Made public so the owner can hand on the grid's menu information; View's version is
		// protected.
		return super.getContextMenuInfo();
	}
}
