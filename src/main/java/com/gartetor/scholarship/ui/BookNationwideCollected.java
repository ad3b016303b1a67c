/*
 * Shows where a book is held, as an expandable list of provinces with their cities, loaded on a
 * background thread from the dxNumber extra. NationwideCollectedLoadThread and
 * NationwideCollectedHandler get this activity and can fill the data through addProvinces and
 * addCities. Those methods grow the same provinces and cities lists that listAdapter was built on,
 * so position i of cities belongs to position i of provinces. Touches go to a swipe gesture
 * detector before normal dispatch.
 */
package com.gartetor.scholarship.ui;

import android.os.Bundle;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.chaoxing.core.BaseTitleActivity;
import com.gartetor.scholarship.R;
import com.gartetor.scholarship.ScholarshipUrls;

import java.util.ArrayList;
import java.util.List;

public class BookNationwideCollected extends BaseTitleActivity {

    private TextView titleView;
    private Button backButton;
    private ExpandableListView provinceList;
    View loadingView;
    private ArrayList<String> provinces;
    private ArrayList<List<String>> cities;
    CollectedExpandAdapter listAdapter;
    private NationwideCollectedLoadThread loadThread;
    String dxNumber;
    static String collectedUrl = ScholarshipUrls.NATIONWIDE_COLLECTED_URL;
    private GestureDetector gestureDetector;
    
    Handler handler = new NationwideCollectedHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.book_detail_collected);
		
		initViews();
		dxNumber = getIntent().getStringExtra("dxNumber");
		gestureDetector = new GestureDetector(this, new NationwideSwipeBackListener(this, this));
		
        provinces = new ArrayList<String>();
        cities = new ArrayList<List<String>>();
        // The adapter is given these very list objects, so later addAll calls change what it shows
        // once it is notified.
        listAdapter = new CollectedExpandAdapter(this, provinces, cities);
        provinceList.setAdapter(listAdapter);
        startLoading();
	}

	private void initViews() {
		titleView = (TextView)findViewById(R.id.tvTitle);
		titleView.setText("全国馆藏");
		backButton = (Button)findViewById(R.id.btnBack);
		backButton.setOnClickListener(new BackPressListener(this));
		
		provinceList = (ExpandableListView)findViewById(R.id.exlvProvince);
		loadingView = findViewById(R.id.pbWait);
	}
	
	private void startLoading() {
		loadThread = new NationwideCollectedLoadThread(this);
		loadThread.start();
	}
	
	/**
	 * Appends the names and then empties the passed list, so a caller can reuse one buffer for the
	 * next batch. An empty batch changes nothing, and the adapter is not notified here.
	 */
	final void addProvinces(ArrayList<String> newNames) {
		int size = newNames.size();
		if (size > 0) {
			provinces.addAll(newNames);
			newNames.clear();
		}
	}
	
	/**
	 * Each entry is the city list for the province at the same position, so batches must pair with
	 * the matching addProvinces call to keep the indexes aligned.
	 */
	final void addCities(ArrayList<List<String>> newCities) {
		int size = newCities.size();
		if (size > 0) {
			cities.addAll(newCities);
			newCities.clear();
		}
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// A touch the gesture detector consumes is not passed on to the views.
		return gestureDetector.onTouchEvent(ev) ? true : super.dispatchTouchEvent(ev);
	}
    
    @Override
    public void onBackPressed() {
    	finish();
    	overridePendingTransition(R.anim.scale_in_left, R.anim.slide_out_right);
    	super.onBackPressed();
    }
	

}
