package com.gartetor.scholarship.ui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.chaoxing.core.util.StringUtils;
import com.chaoxing.core.util.ToastHelper;
import com.chaoxing.core.widget.AlertDialogBuilder;
import com.chaoxing.dao.ShelfDao;
import com.chaoxing.pathserver.PathHandler;
import com.chaoxing.pathserver.PathRequestActivity;
import com.chaoxing.util.ReaderConstants;
import com.gartetor.document.SearchResultInfo;
import com.gartetor.scholarship.AccountManager;
import com.gartetor.scholarship.R;
import com.gartetor.scholarship.ScholarshipUrls;
import com.gartetor.scholarship.api.ScholarshipApi;
import com.gartetor.util.NetworkUtil;
import com.gartetor.util.StatisticsLogger;
import com.google.inject.Inject;
import com.google.inject.name.Named;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

public class SearchThesisActivity extends SearchResultsActivity {
    /**
     * Created anew each time showTransferDialog runs; it is bound to the dialog's view and
     * refreshed after the dialog is shown.
     */
    VerifyCodeHelper transferDialog;
    boolean hasBoundEmail;
    String searchUrl;
    /**
     * Taken from the opened item's first URL each time a result is opened.
     */
    String detailUrl;
    private PathHandler pathClient;
    @Inject
    @Named("uniqueId")
    private String uniqueId;
	@Inject
	protected ShelfDao shelfDao;

    /**
     * searchUrl is built after super.onCreate has read searchKeyword, and before onResume starts
     * the first load that uses it. initTitle runs here because titleView only exists after
     * initViews.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        searchUrl = String.format(ScholarshipUrls.THESIS_SEARCH_URL,
                NetworkUtil.urlEncode(searchKeyword, "GBK"));
		loaded = false;
        initTitle();
    }

    /**
     * The page number is appended as text, so page 2 fetches searchUrl followed by "2".
     * searchThesis fills newList and returns the total hit count.
     */
    @Override
    protected ArrayList<Map<String, Object>> createResultList() {
        ArrayList<Map<String, Object>> newList = new ArrayList<Map<String, Object>>();
		totalCount = ScholarshipApi.searchThesis(searchUrl + pageIndex, newList);
        return newList;
    }

    /**
     * Binds the shared resultList to the journal list-item layout and the journal view type.
     */
    @Override
    protected void initAdapter() {
        adapter = new ResultAdapter(this, resultList,
                R.layout.search_results_journal_list_item);
        adapter.setViewType(viewTypeJournal);
    }

    @Override
    protected void initTitle() {
        titleView.setText("学位论文");
        filterLayout.setVisibility(View.GONE);
    }

    /**
     * Checks are made in order: a non-empty reader URL always wins, then an item with no first URL
     * that is also unavailable posts "no result", and anything else shows the transfer dialog.
     */
    @Override
    protected void openResult(SearchResultInfo info) {
        String readerUrl = info.getReaderUrl();
        detailUrl = info.getFirstUrl();
        if (readerUrl != null && !readerUrl.equals("")) {
            openReaderUrl(readerUrl);
        } else if (TextUtils.isEmpty(detailUrl) && !info.isAvailable()) {
            handler.obtainMessage(ResultsHandler.MSG_SEARCH_NO_RESULT)
                    .sendToTarget();
        } else {
            hasBoundEmail = !StringUtils.isEmpty(AccountManager.getInstance().getEmail());
            showTransferDialog();
        }
    }

    /**
     * An email already on the account is filled in and made unfocusable. hasBoundEmail, set in
     * openResult, also disables the field. The verify code is refreshed only after the dialog is
     * shown.
     */
    private void showTransferDialog() {
        AlertDialogBuilder builder = new AlertDialogBuilder(this);
        View view = LayoutInflater.from(this).inflate(
                R.layout.document_transfer, null);
        EditText etEmail = (EditText) view.findViewById(R.id.etEmail);
        transferDialog = new VerifyCodeHelper();
        transferDialog.bindView(view);
        AccountManager am = AccountManager.getInstance();
        if (!TextUtils.isEmpty(am.getEmail())) {
            etEmail.setText(am.getEmail());
            etEmail.setFocusable(false);
        }
        if (hasBoundEmail) {
            etEmail.setEnabled(false);
        }
        builder.setView(view);
        builder.setPositiveButton(R.string.submit, new EmailDialogClickListener(this, etEmail))
                .setNegativeButton(R.string.cancel, null);
        builder.show();
        transferDialog.refresh();
    }

    /**
     * The progress dialog is shown before the thread starts. The thread gets the email and verify
     * code taken from the dialog.
     */
    void startTransfer(String email, String verifyCode) {
        progressDialog.setMessage(getString(R.string.transmiting));
        progressDialog.show();
        new ThesisUrlThread(this, email, verifyCode).start();
    }

    private void openReaderUrl(String readerUrl) {
        if (readerUrl.startsWith(ScholarshipUrls.READER_URL_PREFIX)) {
            int bar = readerUrl.indexOf("book://");
			if (bar > -1) {
				openBookReader(readerUrl.substring(bar));
            } else {
                int keypos = readerUrl.indexOf("readurl=");
                String url = readerUrl.substring(keypos + "readurl=".length());
                Intent intent = new Intent(this, ReadOnlinePdf.class);
                intent.putExtra("url", url);
                startActivityForResult(intent, 2);
            }
        } else {// 期刊
            if (readerUrl.contains(ScholarshipUrls.JOURNAL_URL)) {
                String dxid = NetworkUtil.getParamValue(NetworkUtil.parseParams(readerUrl), "dxid");
                Intent intent = new Intent(this, LoadingJournalActivity.class);
                intent.putExtra("dxid", dxid);
                startActivityForResult(intent, 3);
            }
        }
    }

	// 使用pathserver打开文档
	private boolean openBookReader(String uriStr)	{
		// A URI that fails to parse returns false. The query is decoded as GBK, and if a parameter
		// repeats, its last value wins. usestyle 2 for a book already on the shelf shows a toast,
		// on the parent activity when there is one, and returns false.
		boolean result;
		URI uri;
		List<NameValuePair> params;
		try	{
			uri = new URI(uriStr);
			params = URLEncodedUtils.parse(uri, "gbk");
		} catch (Exception e) {
			return false;
		}

		String bookId = null;
		int bookStyle = -1;
		for (NameValuePair pair : params)	{
			if (pair.getName().equals("ssid"))	{
				bookId = pair.getValue();
				continue;
			}

			if (pair.getName().equals("usestyle"))	{
				bookStyle = StringUtils.toInt((Object) pair.getValue());
				continue;
			}
		}

		if (TextUtils.isEmpty(bookId))	{
			result = false;
		} else if (bookStyle == 2 && shelfDao.isExist(bookId))	{
			Activity context = getParent();
			if (context == null)	{
				context = this;
			}
			ToastHelper.showToast(context, "这本书已经存在!");
			result = false;
		} else {
			try	{
				Intent intent = new Intent();
				intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
				intent.setClass(this, PathRequestActivity.class);
				intent.putExtra("bookProtocal", uriStr);
				intent.putExtra("readerAction", ReaderConstants.DEFAULT_READER_ACTION);
				intent.putExtra("userName", AccountManager.getInstance().getUserName());
				intent.putExtra("uniqueId", uniqueId);
				// Request code 26561 (16 bits at most) is matched in onActivityResult. If PathRequestActivity is
				// missing, the failure is swallowed but true is still returned.
				startActivityForResult(intent, 26561);
			} catch (ActivityNotFoundException e)	{
			}
			result = true;
		}
		return result;
	}

    /**
     * @see android.app.Activity#onActivityResult(int, int,
     * android.content.Intent)
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	    // A cancelled or failed path request is forwarded as its result code to pathClient when it
	    // is set. The search screen can close this one through isFinish. An OK result from the PDF
	    // or journal screen logs its title as a query string.
	    if (requestCode == 26561) {
		    if (resultCode != Activity.RESULT_OK && pathClient != null)
		    {
			    pathClient.sendEmptyMessage(resultCode);
		    }
	    } else if (requestCode == searchRequestCode) {
            if (data != null) {
                if (data.getBooleanExtra("isFinish", false)) {
                    finish();
                }
            }
        } else if (requestCode == 2) {
            // 打开PDF全文
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    List<NameValuePair> params = new ArrayList<NameValuePair>();
                    params.add(new BasicNameValuePair("title", data
                            .getStringExtra("title")));
                    StatisticsLogger.logEvent(this, NetworkUtil.buildQueryString(params));
                }
            }
        } else if (requestCode == 3) {
            // 打开期刊全文
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    List<NameValuePair> params = new ArrayList<NameValuePair>();
                    params.add(new BasicNameValuePair("title", data
                            .getStringExtra("title")));
                    StatisticsLogger.logEvent(this, NetworkUtil.buildQueryString(params));
                }
            }
        }
    }

}
