/*
 * Lists the OPDS libraries kept in LibraryDao and lets the user open, add, edit and delete them.
 * onAttach takes the host as the ProgressListener, onCreateView binds the views, and
 * onActivityCreated then calls reloadList, which needs listView to exist already. Adding and
 * editing go through dialogs whose listeners call submitAddForm or submitEditForm. A new URL is
 * fetched by the single downloadTask, and its callback then writes to the DAO. libraryList is
 * shared with the adapter, so later changes are made in place and followed by
 * notifyDataSetChanged. Edit mode is the adapter's delete mode and is offered only while some
 * library has a book type of 0 or less.
 */
package com.gartetor.bookstore.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.chaoxing.core.BaseFragment;
import com.chaoxing.core.widget.AlertDialogBuilder;
import com.chaoxing.util.HashUtil;
import com.gartetor.bookstore.R;
import com.gartetor.bookstore.dao.LibraryDao;
import com.gartetor.bookstore.document.OpdsLibraryInfo;
import com.gartetor.bookstore.opds.OpdsLibraryHelper;
import com.gartetor.bookstore.opds.OpdsRequest;
import com.gartetor.bookstore.task.OpdsDownloadTask;
import com.gartetor.util.DisplayUtil;
import com.gartetor.util.NetworkUtil;
import com.gartetor.util.ToastUtils;
import com.gartetor.util.UrlUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 其他图书馆
 */
public class OpdsLibraryFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener,
		LibraryDeleteListener {

	private Button editButton;
	private ListView listView;
	private Button addButton;
	private LibraryDao libraryDao;
	private OtherSourceAdapter adapter;
	private List<OpdsLibraryInfo> libraryList;// 图书馆目录List
	private OpdsDownloadTask downloadTask;// 下载任务
	/**
	 * Set in onAttach by casting the host activity. A host that does not implement
	 * ProgressListener fails with ClassCastException. AddOpdsTask and EditOpdsTask read it.
	 */
	ProgressListener progressListener;


	/**
	 * A new fragment has no arguments, so an empty Bundle is always attached.
	 */
	public static OpdsLibraryFragment newInstance() {
		OpdsLibraryFragment f = new OpdsLibraryFragment();
		Bundle args = f.getArguments();
		if (args == null) {
			args = new Bundle();
		}
		f.setArguments(args);

		return f;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// This empty list is replaced at once by reloadList; it only keeps libraryList non-null
		// until then.
		libraryList = new ArrayList<OpdsLibraryInfo>();
		// 重新加载列表
		reloadList();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_opdslib, null);

		listView = (ListView) view.findViewById(R.id.opdsLisbrary);

		editButton = (Button) view.findViewById(R.id.btnEdite);
		editButton.setOnClickListener(this);

		addButton = (Button) view.findViewById(R.id.btnAdd);
		addButton.setOnClickListener(this);

		return view;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		progressListener = (ProgressListener) activity;
	}

	/**
	 * 重新加载列表
	 */
	public void reloadList() {
		// 加载所有图书馆
		libraryList = this.loadLibraries();
		// Runs before the adapter is rebuilt, so any delete-mode reset it does applies to the old
		// adapter, or to none on first load.
		updateEditButton();

		// The new adapter wraps libraryList itself. refreshList, addLibrary and onLibraryDelete
		// change that same list and then notify this adapter.
		adapter = new OtherSourceAdapter(getActivity(), libraryList);
		listView.setAdapter(adapter);
		adjustListHeight(listView);

		// 设置删除监听
		adapter.setListener(this);
		listView.setOnItemClickListener(this);
	}

	/**
	 * 调整列表高度
	 * 
	 * @param listView
	 */
	public void adjustListHeight(ListView listView) {
		// 调整列表高度
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null) {
			return;
		}
		// The height assumes a fixed 44 dp per row instead of measuring rows, plus one divider
		// between each pair. For example, if 44 dp converts to 88 px and the divider is 2 px,
		// three rows give 3*88 + 2*2 = 268 px.
		int totalHeight = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			totalHeight += DisplayUtil.dpToPx(getActivity(), 44.0F);
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		int offset = listView.getDividerHeight();
		params.height = totalHeight + (adapter.getCount() - 1) * offset;
		listView.setLayoutParams(params);
	}

	/**
	 * 加载所有图书馆
	 */
	private List<OpdsLibraryInfo> loadLibraries() {
		// Each call creates a new LibraryDao and keeps it in libraryDao for the add, edit and
		// delete paths. Default libraries are seeded and updated before getAll reads the rows.
		libraryDao = new LibraryDao(getActivity());
		OpdsLibraryHelper.loadDefaults(getActivity(), libraryDao);
		OpdsLibraryHelper.update(libraryDao);

		return libraryDao.getAll();
	}

	/**
	 * 列表中是否有书籍类型不大于0的图书馆
	 * 
	 * @param libraryList
	 */
	private boolean hasLibraryWithoutBooks(List<OpdsLibraryInfo> libraryList) {
		// Returns true at the first library whose book type is 0 or less, and false for an empty
		// list. Only these libraries can be edited in edit mode.
		boolean result = false;
		for (OpdsLibraryInfo library : libraryList) {
			int bookType = OpdsLibraryHelper.getBookType(library);
			if (bookType <= 0) {
				result = true;
				break;
			}
		}
		return result;
	}

	/**
	 * 显示添加图书馆的对话框
	 */
	protected void showAddDialog() {
		View dialogView = createDialogView();
		((TextView) dialogView.findViewById(R.id.tvTitle)).setText(R.string.add_opdslib);
		dialogView.findViewById(R.id.opds_add_tip).setVisibility(View.VISIBLE);
		final EditText nameEdit = (EditText) dialogView.findViewById(R.id.myedit1);
		final EditText urlEdit = (EditText) dialogView.findViewById(R.id.myedit2);
		nameEdit.setHint(getString(R.string.input_opdslib_name));
		urlEdit.setHint(getString(R.string.input_opdslib_url));
		// Plain text input with the visible-password variation, so the URL is shown as typed.
		urlEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);

		final AlertDialogBuilder dialogBuilder = new AlertDialogBuilder(getActivity());
		// The builder itself is the Dialog that the listeners dismiss and that the fetch callbacks
		// reopen.
		dialogBuilder.setPositiveButton(R.string.yes, new AddOpdsConfirmListener(this, nameEdit, urlEdit, dialogBuilder));
		dialogBuilder.setNegativeButton(R.string.no, new AddOpdsCancelListener(this, dialogBuilder));
		dialogBuilder.setView(dialogView);
		dialogBuilder.show();
	}

	private View createDialogView() {
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_default_alert, null);
		view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		return view;
	}

	/**
	 * Valid input cancels any unfinished fetch, starts a new one for the URL and dismisses the
	 * dialog; AddOpdsTask reopens the dialog if the fetch fails. An empty name opens the
	 * name-empty prompt. Otherwise the name is set and isValidUrl rejected the URL, so exactly one
	 * toast appears: the empty-URL toast for "" and the invalid-URL toast for anything else.
	 */
	void submitAddForm(EditText nameEdit, EditText urlEdit, Dialog dialog) {
		String name = nameEdit.getText().toString();
		String url = urlEdit.getText().toString();
		if (name != null && !name.equals("") && UrlUtils.isValidUrl(url)) {
			// Only one fetch runs at a time: an unfinished earlier task is cancelled before
			// downloadTask is replaced.
			if (downloadTask != null && !downloadTask.isFinished()) {
				downloadTask.cancel(true);
			}
			downloadTask = new OpdsDownloadTask(getActivity());
			downloadTask.setCallback(new AddOpdsTask(this, name, dialog));
			OpdsRequest request = new OpdsRequest();
			downloadTask.setRequest(request);
			downloadTask.execute(new String[] { url });
			dialog.dismiss();
		} else if (name == null || name.equals("")) {
			showNameEmptyError(dialog);
		} else {
			if (url == null || url.equals("")) {
				ToastUtils.showToast(getActivity(), R.string.opds_url_cannot_empty);
			} else if (!UrlUtils.isValidUrl(url)) {
				ToastUtils.showToast(getActivity(), R.string.opds_url_not_exist);
			}
		}
	}

	/**
	 * 显示编辑框
	 * 
	 * @param libraryInfo
	 */
	protected void showEditDialog(final OpdsLibraryInfo libraryInfo) {
		View editDialog = createDialogView();
		((TextView) editDialog.findViewById(R.id.tvTitle)).setText(R.string.edite_opdslib);
		final EditText nameEdit = (EditText) editDialog.findViewById(R.id.myedit1);
		final EditText urlEdit = (EditText) editDialog.findViewById(R.id.myedit2);
		nameEdit.setHint(null);
		urlEdit.setHint(null);
		nameEdit.setText(libraryInfo.getName());
		urlEdit.setText(libraryInfo.getUrl());
		urlEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);

		final AlertDialogBuilder dialogBuilder = new AlertDialogBuilder(getActivity());
		dialogBuilder.setPositiveButton(R.string.yes, new EditOpdsConfirmListener(this, libraryInfo, nameEdit, urlEdit, dialogBuilder));
		dialogBuilder.setNegativeButton(R.string.no, new EditOpdsCancelListener(this, dialogBuilder));
		dialogBuilder.setView(editDialog);
		dialogBuilder.show();
	}

	/**
	 * Uses the same checks as submitAddForm. An unchanged URL calls updateLibrary directly without
	 * any fetch, so only a rename can result. A changed URL is fetched first, and EditOpdsTask
	 * calls updateLibrary only if the fetch returns a library. The dialog is dismissed in both
	 * valid cases.
	 */
	final void submitEditForm(OpdsLibraryInfo lib, EditText nameEdit, EditText urlEdit, Dialog dialog) {
		String name = nameEdit.getText().toString();
		String url = urlEdit.getText().toString();
		if (name != null && !name.equals("") && UrlUtils.isValidUrl(url)) {
			if (url.equals(lib.getUrl())) {
				updateLibrary(name, url, lib);
			} else {
				if (downloadTask != null && !downloadTask.isFinished()) {
					downloadTask.cancel(true);
				}
				downloadTask = new OpdsDownloadTask(getActivity());
				downloadTask.setCallback(new EditOpdsTask(this, name, url, lib, dialog));
				OpdsRequest request = new OpdsRequest();
				downloadTask.setRequest(request);
				downloadTask.execute(new String[] { url });
			}
			dialog.dismiss();
		} else if (name == null || name.equals("")) {
			showNameEmptyError(dialog);
		} else {
			if (url == null || url.equals("")) {
				ToastUtils.showToast(getActivity(), R.string.opds_url_cannot_empty);
			} else if (!UrlUtils.isValidUrl(url)) {
				ToastUtils.showToast(getActivity(), R.string.opds_url_not_exist);
			}
		}
	}

	/**
	 * Yes closes this prompt and reopens the form dialog passed in; No closes only the prompt.
	 */
	private void showNameEmptyError(Dialog dialog) {
		final AlertDialogBuilder dialogBuilder = new AlertDialogBuilder(getActivity());
		dialogBuilder.setMessage(R.string.opds_name_cannot_empty);
		dialogBuilder.setPositiveButton(R.string.yes, new NameEmptyConfirmListener(this, dialogBuilder, dialog));
		dialogBuilder.setNegativeButton(R.string.no, new NameEmptyCancelListener(this, dialogBuilder));
		dialogBuilder.show();
	}

	/**
	 * 数据库更新图书馆
	 * 
	 * @param name
	 * @param url
	 * @param libraryInfo
	 */
	protected OpdsLibraryInfo updateLibrary(String name, String url, OpdsLibraryInfo libraryInfo) {
		// The replacement takes its code from a digest of the new URL and keeps the old
		// description and type. With the same URL, the row is rewritten only when the name
		// differs. With a new URL, the row under the old code is deleted and the new one is
		// inserted only if that delete returns true. oli is returned even when nothing is written;
		// for example, an identical name and URL write nothing.
		OpdsLibraryInfo oli = new OpdsLibraryInfo();
		oli.setDescription(libraryInfo.getDescription());
		oli.setType(libraryInfo.getType());
		oli.setName(name);
		oli.setUrl(url);
		oli.setCode(HashUtil.digest(url));
		if (url.equals(libraryInfo.getUrl())) {
			if (!libraryInfo.getName().equals(name)) {
				libraryDao.update(oli);
				refreshList();
			}
		} else if (libraryDao.delete(libraryInfo.getCode())) {
			libraryDao.insert(oli);
			refreshList();
		}
		return oli;
	}

	private void refreshList() {
		// Refills the shared list in place from the DAO. It does nothing before reloadList has
		// built the adapter.
		if (adapter != null && libraryList != null) {
			libraryList.clear();
			libraryList.addAll(libraryDao.getAll());
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onDestroy() {
		// Cancels an unfinished fetch and closes the DAO before the fragment is destroyed.
		if (downloadTask != null && !downloadTask.isFinished()) {
			downloadTask.cancel(true);
		}
		if (libraryDao != null) {
			libraryDao.close();
		}
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// toggleEditMode's argument means "currently editing", so true ends delete mode and false
		// tries to enter it.
		if (id == R.id.btnEdite) {
			// 如果正处于编辑状态
			if (adapter.isDeleteMode()) {
				// 结束编辑状态
				toggleEditMode(true);
			} else {
				toggleEditMode(false);
			}
		} else if (id == R.id.btnAdd) {
			onAddClicked();
		}

	}

	/**
	 * 切换编辑状态
	 * 
	 * @param isEditing
	 */
	private void toggleEditMode(boolean isEditing) {
		// 如果正处于编辑状态
		if (isEditing) {
			// 结束编辑状态
			editButton.setText(R.string.edit);
			// Leaving edit mode calls updateEditButton afterwards, which hides the button if no
			// editable library is left. Entering edit mode switches on delete mode only when
			// updateEditButton reports such a library.
			adapter.setDeleteMode(false);
			adapter.notifyDataSetChanged();
			updateEditButton();
		} else {
			// 进入编辑状态
			if (updateEditButton()) {
				editButton.setText(R.string.done);
				adapter.setDeleteMode(true);
				adapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Shows the button and returns true while some library has a book type of 0 or less. Otherwise
	 * it resets the label, hides the button and forces delete mode off. It is called after every
	 * list change, so edit mode ends when the last editable library is removed.
	 */
	private boolean updateEditButton() {
		boolean show;
		if (hasLibraryWithoutBooks(libraryList)) {
			editButton.setVisibility(View.VISIBLE);
			show = true;
		} else {
			editButton.setText(R.string.edit);
			editButton.setVisibility(View.GONE);
			if (adapter != null) {
				adapter.setDeleteMode(false);
				adapter.notifyDataSetChanged();
			}
			show = false;
		}
		return show;
	}

	/**
	 * 添加图书馆
	 * 
	 * @param name
	 * @param library
	 */
	protected void addLibrary(String name, OpdsLibraryInfo library) {
		// The typed name replaces the fetched one and the description is cleared. A code already
		// in the DAO shows the already-exists toast. A failed insert changes nothing and shows no
		// message. A successful insert appends to the shared list, then resizes the list and
		// updates the edit button.
		library.setName(name);
		library.setDescription("");
		if (libraryDao.exists(library.getCode())) {
			ToastUtils.showToast(getActivity(), R.string.opds_has_already_exist);
		} else {
			if (libraryDao.insert(library)) {
				libraryList.add(library);
				adapter.notifyDataSetChanged();
				adjustListHeight(listView);
				updateEditButton();
			}
		}
	}

	@Override
	public void onLibraryDelete(OpdsLibraryInfo library) {
		// The DAO row is removed by code and the same object is removed from the shared list, and
		// then the height and the edit button are updated.
		libraryDao.delete(library.getCode());
		libraryList.remove(library);
		adapter.notifyDataSetChanged();
		adjustListHeight(listView);
		updateEditButton();
	}

	public void onAddClicked() {
		showAddDialog();
	}

	public void onEditClicked(OpdsLibraryInfo library) {
		showEditDialog(library);
	}

	@Override
	public void handleBack() {
		// While delete mode is on, Back only ends edit mode instead of leaving the screen.
		if (adapter.isDeleteMode()) {
			toggleEditMode(true);
		} else {
			super.handleBack();
		}
	}

	@Override
	public boolean isEditing() {
		return adapter.isDeleteMode();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The entry is read before the network check; with no network, only a toast appears.
		// Outside delete mode, a book type above 0 opens BookStoreCategoryActivity with "lib" and
		// "bookType", and any other type opens OpdsSiteActivity with "library". In delete mode,
		// only libraries with a book type of 0 or less open the edit dialog.
		OpdsLibraryInfo lib = libraryList.get(position);
		if (!NetworkUtil.isNetworkAvailable(getActivity())) {
			ToastUtils.showNoNetworkToast(getActivity());
		} else {
			if (lib != null) {
				if (!adapter.isDeleteMode()) {
					int type = OpdsLibraryHelper.getBookType(lib);
					Intent intent;
					if (type > 0) {
						intent = new Intent(getActivity(), BookStoreCategoryActivity.class);
						intent.putExtra("lib", lib);
						intent.putExtra("bookType", type);
					} else {
						intent = new Intent(getActivity(), OpdsSiteActivity.class);
						intent.putExtra("library", lib);

					}
					startActivity(intent);
					getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.scale_out_left);
				} else {
					int bookType = OpdsLibraryHelper.getBookType(lib);
					if (bookType <= 0) {
						onEditClicked(lib);
					}
				}
			}
		}
	}
}
