/*
 * Popup menu with upload and upload-list actions and a switch that makes the current cloud file's
 * disk public or private. setCloudFile must run before the switch is used, because
 * onCheckedChanged compares the new state with cloudFile.isPublic() and acts only when they
 * differ. Turning the switch on opens a name dialog, and its positive button
 * (OpenDiskClickListener) calls switchDisk(true, name). Turning it off calls switchDisk(false,
 * null) directly. If the dialog is cancelled or declined, the dialog listeners set the switch back
 * to off. switchDisk sends the request through CloudRequestHelper and shows one reused loading
 * dialog, which dismissProgressDialog hides.
 */
package com.gartetor.cloud;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.chaoxing.bookshelf.UserInfoManager;
import com.chaoxing.core.ResourceUtil;
import com.chaoxing.core.util.ViewUtil;
import com.chaoxing.core.widget.AlertDialogBuilder;
import com.gartetor.bookstore.R;
import com.gartetor.cloud.dao.CloudDiskManager;
import com.gartetor.widget.LoadingDialog;
import com.gartetor.widget.Switch;

public class CloudMenuWindow extends PopupWindow implements
		View.OnClickListener, CompoundButton.OnCheckedChangeListener {
	/**
	 * Package-visible so that OpenDiskClickListener can use it for toasts and resources.
	 */
	Context context;
	CloudFile cloudFile;
	CloudFileListener listener;

	/**
	 * Package-visible because SwitchOffClickListener and SwitchOffCancelListener reset it to off.
	 */
	Switch publicSwitch;
	private TextView uploadButton;
	private TextView uploadListButton;

	private LoadingDialog customDialog;

	CloudDiskManager diskHelper;

	public CloudMenuWindow(Context context) {
		super(context);
		this.context = context;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		ViewGroup menuView = (ViewGroup) inflater.inflate(
				ResourceUtil.getLayoutId(context, "cloud_my_menu"), null);
		this.setContentView(menuView);
		setWidth(ViewGroup.LayoutParams.FILL_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		// A background drawable, together with the focusable and outside-touchable flags, lets a
		// tap outside the popup dismiss it.
		setBackgroundDrawable(new ColorDrawable(context.getResources()
				.getColor(android.R.color.background_dark)));
		setOutsideTouchable(true);

		uploadButton = (TextView) menuView.findViewById(ResourceUtil.getViewId(
				context, "btnUpload"));
		uploadListButton = (TextView) menuView.findViewById(ResourceUtil.getViewId(
				context, "btnUploadList"));
		publicSwitch = (Switch) menuView.findViewById(ResourceUtil.getViewId(context,
				"swPublic"));
		uploadButton.setOnClickListener(this);
		uploadListButton.setOnClickListener(this);
		publicSwitch.setOnClickListener(this);
		publicSwitch.setOnCheckedChangeListener(this);

		diskHelper = CloudDiskManager.getInstance(context);
	}

	@Override
	public void onClick(View v) {
		// Only the two upload buttons start a screen here; other views fall through and do
		// nothing.
		if (v.equals(uploadButton)) {
			startUploadActivity();
		} else if (v.equals(uploadListButton)) {
			startUploadListActivity();
		}
	}

	/**
	 * Starts the upload screen by class name and plays a slide-in transition. The cast requires
	 * the constructor's context to be an Activity.
	 */
	private void startUploadActivity() {
		Intent intent = new Intent().setClassName(context, "com.gartetor.cloud.upload.UploadActivity");
		context.startActivity(intent);
		((Activity) context).overridePendingTransition(
				ResourceUtil.getAnimId(context, "slide_in_right"),
				ResourceUtil.getAnimId(context, "scale_out_left"));
	}

	private void startUploadListActivity() {
		Intent intent = new Intent().setClassName(context, "com.gartetor.cloud.upload.UploadListActivity");
		context.startActivity(intent);
		((Activity) context).overridePendingTransition(
				ResourceUtil.getAnimId(context, "slide_in_right"),
				ResourceUtil.getAnimId(context, "scale_out_left"));
	}

	/**
	 * name is used only when opening; closing sends no name. The callback receives this menu. The
	 * request is started before the loading message is shown.
	 */
	final void switchDisk(boolean open, String name) {
		CloudRequestHelper diskTask = new CloudRequestHelper();
		if (open) {
			diskTask.openDisk(name, new CloudFileDetailCallback(this));
			showProgressDialog(ResourceUtil.getStringId(context, "cloud_opening_my_disk"));
		} else {
			diskTask.closeDisk(new CloudFileDetailCallback(this));
			showProgressDialog(ResourceUtil.getStringId(context, "cloud_closing_my_disk"));
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (buttonView.equals(publicSwitch)) {
			// This guard keeps programmatic setChecked calls silent. For example, setCloudFile on
			// a public file checks the switch, isChecked equals isPublic(), and no request is
			// sent.
			if (isChecked != cloudFile.isPublic()) {
				if (isChecked) {
					showOpenDiskDialog();
				} else {
					switchDisk(false, null);
				}
			}
		}
	}

	/**
	 * Builds the open-disk confirmation dialog and pre-fills its input with the file name. If that
	 * name is empty, it uses a default built from the user name, when one exists.
	 */
	private void showOpenDiskDialog() {
		AlertDialogBuilder builder = new AlertDialogBuilder(context);
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(
				ResourceUtil.getLayoutId(context, "cloud_sure_to_open"), null);
		EditText input = ViewUtil.findView(view, R.id.etInputName);

		String title = context.getString(ResourceUtil.getStringId(context,
				"cloud_sure_to_open"));
		String name = cloudFile.getName();
		if (TextUtils.isEmpty(name)) {
			// fall back to a default disk name built from the user's name
			String userName = UserInfoManager.getInstance().getUserName(context);
			if (!TextUtils.isEmpty(userName)) {
				// For example, with no file name and user name "Ann", the input shows the
				// cloud_disk_of_xxx string formatted with "Ann".
				name = context.getString(
						ResourceUtil.getStringId(context, "cloud_disk_of_xxx"), userName);
			}
		}
		input.setText(name);
		// Places the cursor after the pre-filled name so typing continues at the end.
		input.setSelection(input.getText().length());
		builder.setView(view);
		// The negative button and cancel both turn the switch back off. The switch is only on here
		// because isPublic() was false, so that reset triggers no close request.
		builder.setTitle(title)
				.setPositiveButton(ResourceUtil.getStringId(context, "yes"),
						new OpenDiskClickListener(this, input))
				.setNegativeButton(ResourceUtil.getStringId(context, "cancel"),
						new SwitchOffClickListener(this))
				.setOnCancelListener(new SwitchOffCancelListener(this));
		builder.show();
	}

	/**
	 * Creates the loading dialog on first use, then reuses it. The message is updated even while
	 * the dialog is already showing.
	 */
	private void showProgressDialog(int resId) {
		if (customDialog == null) {
			customDialog = new LoadingDialog(context, ResourceUtil.getStyleId(context,
					"customer_dialog"));
		}
		customDialog.setMessage(resId);

		if (!customDialog.isShowing()) {
			customDialog.show();
		}
	}

	final void dismissProgressDialog() {
		if (customDialog != null) {
			if (customDialog.isShowing()) {
				customDialog.dismiss();
			}
		}
	}

	/**
	 * Stores the file and syncs the switch to its public state; the guard in onCheckedChanged
	 * stops this from sending a request.
	 */
	public void setCloudFile(CloudFile cloudFile) {
		this.cloudFile = cloudFile;
		publicSwitch.setChecked(cloudFile.isPublic());
	}

	public void setListener(CloudFileListener listener) {
		this.listener = listener;
	}

}
