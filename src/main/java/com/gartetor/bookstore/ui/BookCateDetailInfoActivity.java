/*
 * Shows the books of one category picked on the category screen. It reads the category name and a
 * book type from the launching intent, puts the name in the title bar, and hosts a
 * BookListFragment set up with a category URL and the encoded name. onCreate runs its setup in a
 * fixed order, views first, then listeners, then the fragment, because loadDetail writes into the
 * title view that initViews looks up. Gestures on the content layout are handed to a
 * BookCateExitCallback.
 */
package com.gartetor.bookstore.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.GestureDetector;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chaoxing.core.BaseActivity;
import com.gartetor.bookstore.BookStoreUrls;
import com.gartetor.bookstore.R;
import com.gartetor.widget.GestureRelativeLayout;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class BookCateDetailInfoActivity extends BaseActivity implements View.OnClickListener{
	
	private ImageView btnBack;
	private TextView title;
	
	private BookListFragment categoryFragment;
	private FragmentManager fragmentManager;
	private GestureRelativeLayout contentLayout;
	private GestureDetector gestureDetector;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.category_book_detail);
		initViews();
		initListeners();
		loadDetail();
	}
	
	private void initViews(){
		title = (TextView) findViewById(R.id.title);		
		btnBack = (ImageView) findViewById(R.id.btnBack);
	}
	
	private void initListeners(){
		btnBack.setOnClickListener(this);
		contentLayout = (GestureRelativeLayout) findViewById(R.id.libContentConter);
		gestureDetector = new GestureDetector(this,new BookCateExitCallback(this, this));
		contentLayout.setGestureDetector(gestureDetector);
	}
	
	/**
	 * bookType defaults to 1 when the extra is absent. Example: a bookType of 3 formats
	 * categoryUrlFormat with "3" and then appends categoryUrlSuffix.
	 */
	private void loadDetail(){
		String cataName = getIntent().getStringExtra("cataName");
		int type = getIntent().getIntExtra("bookType", 1);
		String url = String.format(BookStoreUrls.categoryUrlFormat, type + "")
				+ BookStoreUrls.categoryUrlSuffix;
	
		title.setText(cataName);
		fragmentManager = getSupportFragmentManager();
		categoryFragment = new BookListFragment();
		Bundle bundle = new Bundle();
		bundle.putString("searchUrl", url);
		bundle.putBoolean("isSearch", false);
		// The title already shows the raw name, and only the fragment's keyWord gets the UTF-8
		// URL-encoded form. If encoding throws, keyWord keeps the raw name.
		try {
			cataName = URLEncoder.encode(cataName,"utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		bundle.putString("keyWord", cataName);
		categoryFragment.setArguments(bundle);
		// After recreation, the fragment manager has already restored a fragment in the container,
		// so a new one is added only while the container is empty.
		if (fragmentManager.findFragmentById(R.id.nFrangentContainer) == null) {
			FragmentTransaction ft = fragmentManager.beginTransaction();
			ft.add(R.id.nFrangentContainer, categoryFragment).commit();
		}
		
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btnBack) {
			finish();
		} 
	}
	
	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.scale_in_left, R.anim.slide_out_right);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
