/*
 * Runs the newspaper search results screen on top of the shared results base class. onCreate sets
 * the sort and field state before the base setup runs, then reads an optional ready-made address
 * and title from the launching intent. createResultList builds the request address from that
 * state, loads one page into a fresh list and, on its first run only, sends a log request.
 * openResult either opens an online reader, reports no result, or shows an email transfer dialog.
 * startTransfer shows progress and starts a background page loader.
 */
package com.gartetor.scholarship.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.chaoxing.core.util.StringUtils;
import com.chaoxing.core.widget.AlertDialogBuilder;
import com.gartetor.document.SearchResultInfo;
import com.gartetor.util.NetworkUtil;
import com.gartetor.util.StatisticsLogger;
import com.gartetor.scholarship.AccountManager;
import com.gartetor.scholarship.api.ScholarshipApi;
import com.gartetor.scholarship.ScholarshipUrls;
import com.gartetor.scholarship.R;
import com.gartetor.scholarship.widget.OnViewSelectedListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class SearchNewspaperActivity extends SearchResultsActivity {
	/**
	 * Stays null until the first page load; once set, later loads skip the log request.
	 */
	private String fetchUrl;
	private String searchUrl;
	private String titleText;
	/**
	 * Address of the last page request, without the page number that is appended to it.
	 */
	String currentUrl;
	int startIndex;
	int pageSize;
	private OnViewSelectedListener spinnerListener = new NewspaperFilterListener(
			this);
	int[] fieldOrder;
	int[] pageSizeOptions;
	/** The second sort code, next to the default one in sortMode. */
	int maxResultsPerPage = 3;
	/**
	 * Set in openResult just before the dialog is built: true when the account has an email, which
	 * then disables the email box.
	 */
	boolean emailLocked;
	/**
	 * Replaced each time a new transfer dialog is shown.
	 */
	VerifyCodeHelper transferDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// These fields are assigned before super.onCreate so the base setup sees the newspaper
		// sort and search state.
		sortMode = 2;
		stateNewSearch = 5;
		fieldOrder = new int[] { 0, 1, 2, 5, 4 };
		// Offers two sort codes: this screen's default of 2 and the other one.
		pageSizeOptions = new int[] { sortMode, maxResultsPerPage };
		startIndex = 0;
		pageSize = sortMode;
		super.onCreate(savedInstanceState);

		// The extras are read after the base setup, so any code run inside super.onCreate still
		// sees searchUrl and titleText as null.
		Intent starter = getIntent();
		searchUrl = starter.getStringExtra("searchUrl");
		titleText = starter.getStringExtra("title");

		// No covers are fetched for newspaper items.
		loaded = false;
		// With no keyword (a day of one newspaper) there is nothing to filter, so the filter stays hidden.
		if (searchKeyword == null) {
			filterLayout.setVisibility(View.GONE);
		}
		// initTitle runs only after titleText is read, so it can show the passed title.
		initTitle();
	}

	@Override
	protected ArrayList<Map<String, Object>> createResultList() {
		ArrayList<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		// A passed address takes priority over both keyword modes.
		if (!StringUtils.isEmpty(searchUrl)) {
			currentUrl = searchUrl;
		} else if (searchState == stateNewSearch) {
			// A search within the results asks all fields (code 0) in the default sort.
			currentUrl = String.format(ScholarshipUrls.NEWSPAPER_SEARCH_URL, encodedKeyword,
					encodeKeyword(searchKeyword), 0, sortMode, "y");
		} else {
			// Keyword mode sends the keyword as GBK percent-encoding, with the field code in
			// startIndex and the sort code in pageSize.
			currentUrl = String.format(ScholarshipUrls.NEWSPAPER_SEARCH_URL, NetworkUtil.urlEncode(searchKeyword, "GBK"),
					"", startIndex, pageSize, "");
		}
		// pageIndex is appended as text, so page 3 adds "3" to the end of the address; results go
		// into list and the returned total goes into totalCount.
		totalCount = ScholarshipApi.loadSearchResults(currentUrl + pageIndex, list);
		// Runs once per screen instance, so paging does not repeat the log request.
		if (fetchUrl == null) {
			String keywordEncoded = NetworkUtil.urlEncode(searchKeyword,
					"GBK");
			// Both keyword slots get the same GBK-encoded keyword, with 24 as the fixed second
			// argument.
			fetchUrl = String.format(ScholarshipUrls.SEARCH_HISTORY_URL,
					ScholarshipUrls.BASE_URL, 24, keywordEncoded, keywordEncoded);
			// The log request carries the first answer's total appended to its query.
			NetworkUtil.requestUrl(fetchUrl + totalCount);
		}
		return list;
	}

	@Override
	protected void initAdapter() {
		// Newspaper rows reuse the journal list item layout.
		adapter = new ResultAdapter(this, resultList,
				R.layout.search_results_journal_list_item);
		adapter.setListener(adapterListener);
	}

	@Override
	protected void initSpinners() {
		setSpinnerAdapter(allFieldSpinner, R.array.all_field_newspaper);
		setSpinnerAdapter(sortSpinner, R.array.by_relation);
		setSpinnerAdapter(languageSpinner, R.array.by_language);

		// All three spinners share one listener.
		allFieldSpinner.setOnItemSelectedListener(spinnerListener);
		sortSpinner.setOnItemSelectedListener(spinnerListener);
		languageSpinner.setOnItemSelectedListener(spinnerListener);
		// The language spinner is filled but its row is hidden.
		languageLayout.setVisibility(View.GONE);
	}

	@Override
	protected void onViewsReady() {
		// Caches spinner adapters by their array id for later lookups.
		spinnerAdapters.put(R.array.all_field_journalch,
				createSpinnerAdapter(R.array.all_field_journalch));
		spinnerAdapters.put(R.array.all_field_journalen,
				createSpinnerAdapter(R.array.all_field_journalen));
		spinnerAdapters.put(R.array.by_relation,
				createSpinnerAdapter(R.array.by_relation));
		spinnerAdapters.put(R.array.by_language,
				createSpinnerAdapter(R.array.by_language));
	}
	
	@Override
	protected void initTitle() {
		// A passed title is shown and the hit count row is hidden; without one a fixed label is
		// shown and the hit count stays.
		if (!StringUtils.isEmpty(titleText)) {
			titleView.setText(titleText);
			hitCountLayout.setVisibility(View.GONE);
		} else {
			titleView.setText("报纸");
		}
	}

	@Override
	protected void openResult(SearchResultInfo info) {
		String dxid = info.getDxid();
		// An item with a reader address opens in the web viewer; one with no first address that is
		// not available reports no result; any other goes to the transfer dialog.
		if (!StringUtils.isEmpty(info.getReaderUrl())) {
			Intent intent = new Intent(this, NewsPaperWebViewer.class);
			intent.putExtra("url", info.getReaderUrl());
			intent.putExtra("title", info.getTitle());
			intent.putExtra("durl", info.getUrl());
			// When the item carries no dxid, it is taken from the dxid query parameter of the
			// reader address.
			if (StringUtils.isEmpty(dxid)) {
				dxid = NetworkUtil.getParamValue(NetworkUtil.parseParams(info
						.getReaderUrl()), "dxid");
			}
			intent.putExtra("dxid", dxid);
			intent.putExtra("from", info.getFrom());
			startActivity(intent);
			overridePendingTransition(R.anim.slide_in_right,
					R.anim.scale_out_left);

			// The read is logged after the viewer starts, with the dxid and the d parameter of the
			// item's plain address.
			List<NameValuePair> pairs = new ArrayList<NameValuePair>();
			pairs.add(new BasicNameValuePair("dxNumber", dxid));
			pairs.add(new BasicNameValuePair("d", NetworkUtil.getParamValue(info.getUrl(), "d")));
			StatisticsLogger.logNewspaperRead(this, NetworkUtil.buildQueryString(pairs));
		} else if (StringUtils.isEmpty(info.getFirstUrl()) && !info.isAvailable()) {
			handler.obtainMessage(ResultsHandler.MSG_SEARCH_NO_RESULT).sendToTarget();
		} else {
			emailLocked = !StringUtils.isEmpty(AccountManager.getInstance().getEmail());
			showTransferDialog(info.getFirstUrl());
		}
	}

	/**
	 * Builds the transfer dialog around the given address; the submit button's listener receives
	 * the email box and that address.
	 */
	private void showTransferDialog(final String childUrl) {
		AlertDialogBuilder dialog = new AlertDialogBuilder(this);
		LayoutInflater factory = LayoutInflater.from(this);
		View view = factory.inflate(R.layout.document_transfer, null);
		final EditText emailInput = (EditText) view.findViewById(R.id.etEmail);
		transferDialog = new VerifyCodeHelper();
		transferDialog.bindView(view);

		AccountManager user = AccountManager.getInstance();
		// A saved account email is filled in and made unfocusable; emailLocked then also disables
		// the box.
		if (!TextUtils.isEmpty(user.getEmail())) {
			emailInput.setText(user.getEmail());
			emailInput.setFocusable(false);
		}
		if (emailLocked) {
			emailInput.setEnabled(false);
		}

		dialog.setView(view);
		dialog.setPositiveButton(R.string.submit,
				new EmailCaptchaDialogListener(this, emailInput, childUrl))
				.setNegativeButton(R.string.cancel, null);
		dialog.show();

		// refresh runs after show, on the helper bound to this dialog's view.
		transferDialog.refresh();
	}

	/**
	 * The progress dialog is shown before the loader thread starts, so it is visible while the
	 * transfer runs.
	 */
	public void startTransfer(String url, String email, String cid) {
		progressDialog.setMessage(getString(R.string.transmiting));
		progressDialog.show();
		new NewspaperPageLoader(this, url, email, cid).start();
	}

}
