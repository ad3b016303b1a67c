/*
 * Makes a pull-to-refresh container whose refreshable child is a grid. The base class calls
 * createView, which builds a RefreshableGridView bound to this container with the id gridview.
 * Context menu info is taken from that grid.
 */
package com.gartetor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.View;
import android.widget.GridView;

import com.gartetor.core.R;

public class PullToRefreshGridView extends PullToRefreshBaseView{

	@Override
	protected View createView(final Context context, final AttributeSet attrs) {
		return createGridView(context, attrs);
	}
	
	public PullToRefreshGridView(final Context context) {
		super(context);
	}

	public PullToRefreshGridView(final Context context, int mode) {
		super(context, mode);
	}

	public PullToRefreshGridView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}

	protected final GridView createGridView(final Context context, final AttributeSet attrs) {
		final GridView gv;
		{
			gv = new RefreshableGridView(this, context, attrs);
		}
		gv.setId(R.id.gridview);
		return gv;
	}

	@Override
	public ContextMenu.ContextMenuInfo getContextMenuInfo() {
		return ((RefreshableGridView)getRefreshableView()).getContextMenuInfo();
	}
}
