/*
 * Runs the delete request for CloudMyFragment and applies its result. onCreateLoader builds a
 * MsgLoader for id 1 from the bundle that holds the delete "url"; any other id yields null. On a
 * nonzero result, the handler closes the open swipe row, removes the first file whose id matches
 * deletingFile, and refreshes the adapter. On zero, it shows the server's message, or a default
 * one, in a toast.
 */
package com.gartetor.cloud;

import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.widget.Toast;

import com.gartetor.loader.MsgLoader;
import com.gartetor.to.TMsg;
import com.gartetor.util.StringUtils;

class DeleteFileLoaderCallbacks implements LoaderManager.LoaderCallbacks<TMsg<String>> {

    final CloudMyFragment owner;

    DeleteFileLoaderCallbacks(CloudMyFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onLoadFinished(Loader<TMsg<String>> loader, TMsg<String> result) {
        handleDeleteResult(loader, result);
    }

    @Override
    public Loader<TMsg<String>> onCreateLoader(int id, Bundle bundle) {
        Loader<TMsg<String>> loader = null;
        switch (id) {
            case 1:
                loader = new MsgLoader<String>(owner.getActivity(), bundle, String.class, true);
                break;
            default:
                break;
        }
        return loader;
    }

    public void handleDeleteResult(Loader<TMsg<String>> loader, TMsg<String> result) {
        // When the fragment is gone, nothing is done and the progress dialog is left as it is.
        if (owner.getActivity() == null || owner.getActivity().isFinishing() || owner.isDetached()) {
            return;
        }
        // Destroyed so that the next initLoader(1) builds a fresh loader for the next delete.
        owner.loaderManager.destroyLoader(1);
        if (owner.progressDialog != null && owner.progressDialog.isShowing()) {
            owner.progressDialog.dismiss();
        }
        // Any nonzero result is treated as a successful delete.
        if (result.getResult() != 0) {
            owner.listView.closeOpenItem();
            // len is fixed before the loop; this holds because the loop breaks right after the
            // removal.
            for (int i = 0, len = owner.files.size(); i < len; i++) {
                CloudFile cf = owner.files.get(i);
                if (cf.getId() != null && cf.getId().equals(owner.deletingFile.getId())) {
                    owner.files.remove(i);
                    break;
                }
            }
            owner.adapter.notifyDataSetChanged();
            // Cleared only on success; after a failure it keeps pointing at the file until the
            // next onDelete.
            owner.deletingFile = null;
        } else {
            String errorMsg = result.getErrorMsg();
            errorMsg = StringUtils.isEmpty(errorMsg) ? "删除失败" : errorMsg;
            Toast.makeText(owner.getActivity(), errorMsg, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onLoaderReset(Loader<TMsg<String>> loader) {

    }

}
