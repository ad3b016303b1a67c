/*
 * Runs in the background to find shelf books that are not yet uploaded, then drops those the
 * server already holds. collectLocalBooks turns each book into an UploadFileInfo with a path and
 * an MD5. buildUploadJson describes these files, queryServerFiles posts that description to the
 * check URL, and removeExisting strikes the local entries that match the returned crc values. The
 * shelf, book and upload DAOs must be set through the setters before execute, since the background
 * step uses all three; the listener is optional.
 */
package com.gartetor.cloud.upload;

import android.content.Context;
import android.text.TextUtils;

import com.chaoxing.bookshelf.UserInfo;
import com.chaoxing.dao.BookDao;
import com.chaoxing.dao.ShelfDao;
import com.chaoxing.document.Book;
import com.chaoxing.upload.entity.UploadFileInfo;
import com.chaoxing.util.BookFileUtils;
import com.gartetor.bookstore.ServerUrls;
import com.gartetor.cloud.data.UploadDao;
import com.gartetor.task.BaseAsyncTask;
import com.gartetor.task.TaskListener;
import com.gartetor.util.Md5Util;
import com.gartetor.util.NetworkUtil;
import com.gartetor.util.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ScanUploadFilesTask extends BaseAsyncTask {

	private Context context;
	private ShelfDao shelfDao;
	private BookDao bookDao;
	private UploadDao uploadDao;
	private TaskListener callback;

	private List<UploadFileInfo> files;
	/**
	 * Filled by buildUploadJson with one object per file (crc, name, filesize) and sent as the
	 * check request.
	 */
	private JSONArray filesJson;

	@Override
	protected Object doInBackground(Object[] params) {
		return scanLocalFiles();
	}

	@Override
	protected void onPostExecute(Object o) {
		onPostExecute((List<UploadFileInfo>) o);
	}

	@Override
	protected void onProgressUpdate(Object[] values) {
		onProgressUpdate((UploadFileInfo[]) values);
	}

	public ScanUploadFilesTask(Context context) {
		this.context = context;
		this.files = new ArrayList<UploadFileInfo>();
		this.filesJson = new JSONArray();
	}

	/**
	 * A JSONException while building or parsing skips the server filter, so every collected file
	 * is returned; an empty server reply has the same effect.
	 */
	protected List<UploadFileInfo> scanLocalFiles(Void... params) {
		collectLocalBooks();

		try {
			buildUploadJson();
			List<UploadStateItem> remoteFiles = queryServerFiles(filesJson.toString());
			if (files != null && remoteFiles != null) {
				removeExisting(files, remoteFiles);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return files;
	}

	private void collectLocalBooks() {
		List<Book> localBooks = this.shelfDao.getAllshelfbooks();
		for (Book b : localBooks) {
			if (!uploadDao.isUploaded(b.getSsid())) { // 未上传
				UserInfo user = UserInfo.getInstance();
				UploadFileInfo fileInfo = new UploadFileInfo();
				fileInfo.setSsid(b.getSsid());
				fileInfo.setTitle(b.getTitle());
				fileInfo.setAuthor(b.getAuthor());
				fileInfo.setType(UploadFileInfo.TYPE_BOOK);
				fileInfo.setDescription(b.getDescription());
				if (StringUtils.isEmpty(b.getBookPath())) {
					File file = BookFileUtils.getBookFile(b);
					// A book without a stored path falls back to the file that BookFileUtils
					// resolves; if that file is missing, the book is skipped.
					if (!file.exists()) {
						continue;
					}
					fileInfo.setFilePath(file.getAbsolutePath());
				} else {
					fileInfo.setFilePath(b.getBookPath());
				}
				fileInfo.setUploadUrl(ServerUrls.getUploadUrl());
				String md5 = b.getMd5();
				// A missing MD5 is computed from the file and saved both on the book and through
				// bookDao, so later scans reuse it; if hashing throws, the book is skipped.
				if (TextUtils.isEmpty(md5)) {
					try {
						md5 = Md5Util.getFileMd5(new File(fileInfo.getFilePath()));
						b.setMd5(md5);
						bookDao.updateMd5(b.getSsid(), md5);
					} catch (Exception e) {
						continue;
					}
				}

				fileInfo.setMd5(b.getMd5());
				// The crc sent to the server is the MD5 as well, and it is the value
				// removeExisting later matches on.
				fileInfo.setCrc(b.getMd5());
				fileInfo.setOwner(user.getUserName(context) + "_" + user.getUserId(context));

				files.add(fileInfo);
			}
		}
	}

	private void buildUploadJson() throws JSONException {
		for (UploadFileInfo fileInfo : files) {
			JSONObject json = new JSONObject();
			json.put("crc", fileInfo.getCrc());
			json.put("name", fileInfo.getTitle());
			json.put("filesize", new File(fileInfo.getFilePath()).length());
			filesJson.put(json);
		}
	}

	/**
	 * Returns null when the reply is empty, an empty list when result is not 1, and otherwise one
	 * UploadStateItem per object in msg; an object without a state makes getInt throw
	 * JSONException.
	 */
	private List<UploadStateItem> queryServerFiles(String filesInfo) throws JSONException {
		List<UploadStateItem> files = null;

		List<NameValuePair> entities = new ArrayList<NameValuePair>();
		entities.add(new BasicNameValuePair("res", NetworkUtil.urlEncode(filesInfo)));

		String queryResult = NetworkUtil.doPost(ServerUrls.getCheckUrl(), entities);
		if (!TextUtils.isEmpty(queryResult)) {
			files = new ArrayList<UploadStateItem>();
			JSONObject jsonObject = new JSONObject(queryResult);
			int result = jsonObject.optInt("result");
			if (result == 1) {
				JSONArray msgJsonArray = jsonObject.optJSONArray("msg");
				for (int i = 0; i < msgJsonArray.length(); i++) {
					JSONObject itemJsonObject = msgJsonArray.optJSONObject(i);
					if (itemJsonObject != null) {
						UploadStateItem item = new UploadStateItem(this);
						item.crc = itemJsonObject.optString("crc");
						item.state = itemJsonObject.getInt("state");
						files.add(item);
					}
				}
			}
		}

		return files;
	}

	/**
	 * Removes from the local list each entry whose crc is null or equals any remote crc; the
	 * remote state is not consulted. Decrementing i after a removal rechecks the index that the
	 * next entry shifted into: local [a, b, a] with remote [a] ends as [b].
	 */
	private void removeExisting(List<UploadFileInfo> localFileList, List<UploadStateItem> remoteFileList) {
		for (UploadStateItem item : remoteFileList) {
			for (int i = 0; i < localFileList.size(); i++) {
				UploadFileInfo fileInfo = localFileList.get(i);
				String crc = fileInfo.getCrc();
				if (crc == null || crc.equals(item.crc)) {
					localFileList.remove(i);
					i--;
				}
			}
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if (callback != null) {
			callback.onPreExecute();
		}
	}

	/**
	 * Passes the result list to the listener; the Object overload above casts into this one.
	 */
	protected void onPostExecute(List<UploadFileInfo> result) {
		super.onPostExecute(result);
		if (callback != null) {
			callback.onPostExecute(result);
		}
	}

	protected void onProgressUpdate(UploadFileInfo... values) {
		super.onProgressUpdate(values);
		if (callback != null) {
			callback.onUpdateProgress(values);
		}
	}

	public void setShelfDao(ShelfDao shelfDao) {
		this.shelfDao = shelfDao;
	}

	public void setBookDao(BookDao bookDao) {
		this.bookDao = bookDao;
	}

	public void setUploadDao(UploadDao uploadDao) {
		this.uploadDao = uploadDao;
	}

	public void setListener(TaskListener listener) {
		this.callback = listener;
	}
}
