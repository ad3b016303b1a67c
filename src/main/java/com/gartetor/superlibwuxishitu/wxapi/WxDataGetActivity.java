/*
 * Opens the detail screen that matches a WeChat share callback. onCreate reads the extInfo extra,
 * parses it as a URL query and picks a target by shareMediaType. Types 1 and 4 go to the
 * open-detail action with an id, 0 to the loading screen for a book, 2 to journal detail, and 3 to
 * OPDS book detail built from a JSON parameter. If no intent can be built, it shows a failure
 * toast and finishes. The isFirstStart flag makes each later onStart replace this screen with the
 * main screen.
 */
package com.gartetor.superlibwuxishitu.wxapi;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import com.chaoxing.core.BaseActivity;
import com.chaoxing.share.ShareConstants;
import com.gartetor.bookstore.document.BookInfo;
import com.gartetor.superlibwuxishitu.R;
import com.gartetor.bookstore.ui.OpdsBookDetailActivity;
import com.gartetor.scholarship.ui.BookDetailActivity;
import com.gartetor.scholarship.ui.JournalDetailActivity;
import com.gartetor.ui.MainActivity;
import com.gartetor.ui.WeiXinLoadingActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class WxDataGetActivity  extends BaseActivity {	
	private boolean isFirstStart=true;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);

		handleShareIntent();
	}

	@Override
	protected void onStart() {
		super.onStart();
		//第一次启动时处理分享内容，之后再启动则跳转到主界面
		if(!isFirstStart){
			startActivity(new Intent(this, MainActivity.class));
			finish();
		}else{
			isFirstStart=false;
		}
	}

	//根据不同信息，跳转不同详情页 
	private void handleShareIntent() {
		Intent intent=null;
		Bundle extInfo = this.getIntent().getExtras();
		if(extInfo!=null){
			String extInfoStr=extInfo.getString("extInfo");
			Bundle bundle = new Bundle();
			Uri u=Uri.parse("?" + extInfoStr);// extInfo is a bare query: "shareMediaType=0&d=.."
			// If the query lacks shareMediaType, getQueryParameter returns null and parseInt
			// throws NumberFormatException.
			int shareMediaType=Integer.parseInt(u.getQueryParameter("shareMediaType"));
			if(shareMediaType==1||shareMediaType==4){
				intent = new Intent(ShareConstants.openDetailAction);
				bundle.putString("id", u.getQueryParameter("id"));
				intent.putExtras(bundle);	
			}else if(shareMediaType==0){
				//book
				String d = u.getQueryParameter("d");
				String dxNumber = u.getQueryParameter("dxNumber");
				String languageType = u.getQueryParameter("languageType");
				Bundle data = new Bundle();
				data.putCharSequence(BookDetailActivity.dKey, d);
				data.putCharSequence(BookDetailActivity.dxNumberUrlKey, dxNumber);
				// True only when languageType is exactly "0".
				data.putBoolean(BookDetailActivity.languageKey, languageType.equals("0"));
				data.putInt("_key_WeiXinLoading_type", 1);
				intent = new Intent();
				intent.putExtras(data);
				intent.setClass(this, WeiXinLoadingActivity.class);
			}else if(shareMediaType==2){
				//journal
				String d = u.getQueryParameter("d");
				String dxNumber = u.getQueryParameter("dxNumber");
				String languageType = u.getQueryParameter("languageType");
				Bundle data = new Bundle();
				data.putCharSequence(JournalDetailActivity.dKey, d);
				data.putCharSequence(JournalDetailActivity.dxNumberUrlKey, dxNumber);
				data.putBoolean("JournalDetailActivity_lanuage_chinese", languageType.equals("0"));
				data.putInt(JournalDetailActivity.detailKey, 3);
				intent = new Intent();
				intent.putExtras(data);
				intent.setClass(this, JournalDetailActivity.class);
			} else if( shareMediaType==3){			
				//book
				String json=null;
				try {
					// The json parameter may be encoded twice. After one decode, a leading % shows
					// that another layer remains, so it is decoded again: %257B becomes %7B, then
					// {.
					json = URLDecoder.decode(u.getQueryParameter("json"), "utf-8");
					if(json.startsWith("%")){
						json = URLDecoder.decode(json, "utf-8");
					}
				} catch (UnsupportedEncodingException e1) {
					e1.printStackTrace();
				}
				// A null BookInfo leaves intent null, which leads to the failure toast below.
				BookInfo bookInfo=BookInfo.fromJson(json);							
				if(bookInfo !=null){
					intent = new Intent(this,OpdsBookDetailActivity.class);
					intent.putExtra("type", 2);
					intent.putExtra("bookInfo", bookInfo);
				}	
			}
			// Unknown media types also reach here with a null intent. On success the activity
			// stays open, so returning from the detail screen triggers the onStart redirect.
			if(intent!=null){
				startActivity(intent);
			}else{
				Toast.makeText(this, R.string.operation_fail, Toast.LENGTH_SHORT).show();
				finish();
				}
		}	
	}
}
