/*
 * Hosts a BookDetailFragment in the window's content view and passes it the intent's extras as
 * fragment arguments. The fragment is created only when none is attached yet, so a fragment the
 * FragmentManager restores after recreation is kept rather than added twice.
 */
package com.gartetor.scholarship.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.chaoxing.core.BaseFragmentActivity;
import com.gartetor.util.StatisticsLogger;
import com.gartetor.scholarship.R;

public class JournalDetailActivity extends BaseFragmentActivity {
	public static String detailKey = "_key_jourjal_detail";
	public static int defaultIndex = 1;
	public static String dxNumberUrlKey = "dxNumberUrl";
	public static String dKey = "d";
	public static String mfTitleKey = "mf.title";
	public static String mfEmailKey = "mf.email";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FragmentManager fm = getSupportFragmentManager();
		Fragment currentFragment = fm.findFragmentById(android.R.id.content);
		if (currentFragment == null) {
			currentFragment=new BookDetailFragment();
			Bundle bundle = new Bundle();
			bundle.putParcelable("searchResultInfo", getIntent().getParcelableExtra("searchResultInfo"));
			bundle.putBoolean("isFromFavorite", getIntent().getBooleanExtra("isFromFavorite", false));
			bundle.putBoolean("JournalDetailActivity_lanuage_chinese", getIntent().getBooleanExtra("JournalDetailActivity_lanuage_chinese", true));
			// -100 marks a missing extra: the detail key goes into the arguments only when the
			// caller supplied a value, so an extra of 2 is forwarded and no extra leaves the key
			// absent.
			int detail = getIntent().getIntExtra(detailKey,-100);
			if(detail != -100){
				bundle.putInt(detailKey, detail);				
			}

			
			bundle.putCharSequence(dxNumberUrlKey, getIntent().getCharSequenceExtra(dxNumberUrlKey));
			bundle.putCharSequence(dKey, getIntent().getCharSequenceExtra(dKey));
			
			String jsonString=getIntent().getStringExtra("jsonString");
			bundle.putString("jsonString", jsonString);
			
			currentFragment.setArguments(bundle);
			fm.beginTransaction()
			.add(android.R.id.content, currentFragment).commit();
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.scale_in_left, R.anim.slide_out_right);
	}

	protected void onPause() {
		super.onPause();
		
		// Pause events reach the statistics logger after the base class has handled the pause.
		StatisticsLogger.onPause(this);
	}

	protected void onResume() {
		super.onResume();
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public void finish() {
		// Every close that goes through finish reports RESULT_OK to the caller.
		this.setResult(RESULT_OK);
		super.finish();
	}
	
}
