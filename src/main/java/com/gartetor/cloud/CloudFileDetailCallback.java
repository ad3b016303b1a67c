/*
 * Applies a fetched CloudFile's details to a CloudMenuWindow once the info request returns. On a
 * CloudFile result it copies id, open flag and name onto the menu's file, syncs the public switch,
 * saves the file through the disk helper, closes the progress dialog and tells the menu's listener
 * whether the file is now public. Any other result just closes the dialog.
 */
package com.gartetor.cloud;

import com.gartetor.task.AsyncCallback;

class CloudFileDetailCallback extends AsyncCallback {

    final CloudMenuWindow menu;

    CloudFileDetailCallback(CloudMenuWindow menu) {
        this.menu = menu;
    }

    @Override
    public void onPostExecute(Object obj) {
        // Anything but a CloudFile, null included, is ignored. The progress dialog is dismissed
        // for every result.
        if (obj != null && obj instanceof CloudFile) {
            CloudFile result = (CloudFile) obj;
            // The switch follows the server's open flag, whatever state it showed before.
            menu.publicSwitch.setChecked(result.isOpen());
            menu.cloudFile.setId(result.getId());
            menu.cloudFile.setOpen(result.isOpen());
            menu.cloudFile.setName(result.getName());
            // The file is saved before the dialog closes and before the listener runs.
            menu.diskHelper.update(menu.cloudFile);
            menu.dismissProgressDialog();
            if (menu.listener != null) {
                // An open file is reported as selected and a closed one as removed.
                if (menu.cloudFile.isOpen()) {
                    menu.listener.onCloudFileSelected(menu.cloudFile);
                } else {
                    menu.listener.onCloudFileRemoved(menu.cloudFile);
                }
            }
        } else {
            menu.dismissProgressDialog();
        }
    }
}
