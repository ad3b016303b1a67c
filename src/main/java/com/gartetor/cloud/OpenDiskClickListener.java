/*
 * Positive-button handler of the open-disk dialog. It reads the typed name, and if the name is
 * empty it shows a prompt toast and stops. Otherwise it asks the menu to open the disk under that
 * name.
 */
package com.gartetor.cloud;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.EditText;

import com.chaoxing.core.ResourceUtil;
import com.gartetor.util.ToastUtils;

class OpenDiskClickListener implements DialogInterface.OnClickListener {
	final CloudMenuWindow menu;
	final EditText nameInput;

	OpenDiskClickListener(CloudMenuWindow menu, EditText nameInput) {
		this.menu = menu;
		this.nameInput = nameInput;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		String name = nameInput.getText().toString();
		if (TextUtils.isEmpty(name)) {
			ToastUtils.showToast(menu.context, ResourceUtil.getStringId(menu.context,
					"cloud_please_input_your_disk_name"));
			return;
		}
		menu.switchDisk(true, name);
	}

}
