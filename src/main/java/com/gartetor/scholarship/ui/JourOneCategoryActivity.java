/*
 * Lists the journal subcategories for the category id in the "cId" extra and starts loading as
 * soon as the screen is created. A language label toggles between Chinese and foreign-language
 * results; each toggle resets paging and reloads. Reaching the bottom shows the footer spinner and
 * posts message 2 to the handler instead of starting a thread here. loadData marks any previous
 * load thread cancelled before starting a new one. Row taps are handled by
 * CategoryItemClickListener.
 */
package com.gartetor.scholarship.ui;

import android.os.Bundle;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chaoxing.core.BaseActivity;
import com.gartetor.scholarship.R;
import com.gartetor.widget.GestureRelativeLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class JourOneCategoryActivity extends BaseActivity implements
		View.OnClickListener, AbsListView.OnScrollListener {

	private TextView titleView;
	private TextView languageView;
	private GestureRelativeLayout gestureContainer;
	ListView listView;
	View footerView;
	RelativeLayout moreLayout;
	private Button moreButton;
	View loadingView;
	private GestureDetector gestureDetector;
	CategoryHandler2 handler;

	JourCategoryAdapter adapter;
	List<Map<String, Object>> items;

	String cId;
	private String title;

	int offset = 0;
	/**
	 * page restarts at 1 on every language toggle. chineseLanguage starts true, matching the
	 * Chinese label text set by toggleLanguage.
	 */
	int page = 1;
	boolean loading = false;
	boolean chineseLanguage = true;
	private CategoryLoadThread2 loadTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.channel_category);

		initViews();

		handler = new CategoryHandler2(this);

		items = new ArrayList<Map<String, Object>>();
		adapter = new JourCategoryAdapter(this, items);
		listView.setAdapter(adapter);

		listView.setOnScrollListener(this);
		listView.setOnItemClickListener(new CategoryItemClickListener(this));

		languageView.setOnClickListener(this);
		gestureDetector = new GestureDetector(this, new JourCategorySwipeBackListener(this, this));
		gestureContainer.setGestureDetector(gestureDetector);

		cId = this.getIntent().getStringExtra("cId");
		title = getIntent().getStringExtra("title");
		titleView.setText(title);

		// Runs after cId and title are read, so they are set before the first load thread starts.
		loadData(false);
	}

	private void initViews() {
		gestureContainer = (GestureRelativeLayout) findViewById(R.id.grlContainer);
		titleView = (TextView) findViewById(R.id.tvTitle);
		languageView = (TextView) findViewById(R.id.tvLanguage);
		languageView.setVisibility(View.VISIBLE);
		listView = (ListView) findViewById(R.id.lvContent);
		loadingView = findViewById(R.id.pbWait);
		footerView = LayoutInflater.from(this).inflate(
				R.layout.listview_footer_more, null);
		moreLayout = (RelativeLayout) footerView.findViewById(R.id.rlWaitMore);
		moreButton = (Button) footerView.findViewById(R.id.btnMore);
		listView.addFooterView(footerView);
		moreButton.setVisibility(View.GONE);
		moreLayout.setVisibility(View.GONE);
	}

	final void loadData(boolean more) {
		if (loadTask != null) {
			// This only sets the old thread's cancel flag. Whether that thread actually stops
			// depends on the thread checking the flag.
			loadTask.setCancelled(true);
		}
		loadTask = new CategoryLoadThread2(this, more);
		loadTask.start();
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// totalItemCount counts the footer row too, so a value above 1 needs at least one real
		// item. loading keeps this from firing again until it is reset.
		if (totalItemCount > 1 && totalItemCount == firstVisibleItem + visibleItemCount
				&& !loading) {
			loading = true;
			footerView.setVisibility(View.VISIBLE);
			moreLayout.setVisibility(View.VISIBLE);
			listView.setFooterDividersEnabled(true);
			handler.obtainMessage(2).sendToTarget();
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onBackPressed() {
		this.finish();
		this.overridePendingTransition(R.anim.scale_in_left,
				R.anim.slide_out_right);
		super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.tvLanguage) {
			// Both branches call toggleLanguage, so every tap on the label flips the language.
			if (chineseLanguage) {
				toggleLanguage();
			} else {
				toggleLanguage();
			}
		}
	}

	private void toggleLanguage() {
		chineseLanguage = !chineseLanguage;
		if (chineseLanguage) {
			languageView.setText("语言/中文");
		} else {
			languageView.setText("语言/外文");
		}
		// Resetting page and loading lets bottom-of-list paging start over for the new language.
		// Hiding the spinner clears any pending load-more display.
		page = 1;
		loading = false;
		if (moreLayout.getVisibility() == View.VISIBLE) {
			moreLayout.setVisibility(View.GONE);
		}
		loadData(false);
	}
}
