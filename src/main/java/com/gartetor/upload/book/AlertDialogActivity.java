/*
 * A modal yes/no dialog whose answer goes to the download task named by the "id" extra, with the
 * "msg" extra as its text. Yes sends 1 and No sends 2 through onDialogResult. onDialogResult
 * passes the answer to the task if it still exists and then closes the dialog either way. On API
 * 11 and later, touching outside does not close it, so only the buttons end it.
 */
package com.gartetor.upload.book;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chaoxing.core.BaseActivity;
import com.chaoxing.core.ResourceUtil;
import com.chaoxing.download.DownloadManager;
import com.chaoxing.download.DownloadTask;

public class AlertDialogActivity extends BaseActivity {

    private Button cancelButton;
    private Button okButton;
    private View dividerLine;
    private LinearLayout contentLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setFinishOnTouchOutside was added in API 11, so older releases skip the call. It runs
        // before super.onCreate.
        if (Build.VERSION.SDK_INT >= 11) {
            setFinishOnTouchOutside(false);
        }
        super.onCreate(savedInstanceState);
        // Layouts and views are looked up by name through ResourceUtil rather than through R
        // constants.
        setContentView(ResourceUtil.getLayoutId(this, "customer_dialog"));
        initViews();
    }

    private void initViews() {
        cancelButton = (Button) findViewById(ResourceUtil.getResourceId(this, "id", "btnCancel"));
        okButton = (Button) findViewById(ResourceUtil.getResourceId(this, "id", "btnOk"));
        dividerLine = findViewById(ResourceUtil.getResourceId(this, "id", "vDividerLine"));
        contentLayout = (LinearLayout) findViewById(ResourceUtil.getResourceId(this, "id", "vContent"));
        contentLayout.setVisibility(View.VISIBLE);
        okButton.setVisibility(View.VISIBLE);
        cancelButton.setVisibility(View.VISIBLE);
        okButton.setText("是");
        cancelButton.setText("否");
        dividerLine.setVisibility(View.VISIBLE);

        // The id is captured as final so both button listeners report the answer for the same
        // task.
        final String id = getIntent().getStringExtra("id");
        String msg = getIntent().getStringExtra("msg");
        LayoutInflater li = LayoutInflater.from(this);
        View messageView = li.inflate(ResourceUtil.getResourceId(this, "layout", "customer_dialog_message"), null);
        TextView message = (TextView) messageView.findViewById(ResourceUtil.getResourceId(this, "id", "tvMessage"));
        message.setText(msg);
        contentLayout.addView(message);

        okButton.setOnClickListener(new OkClickListener(this, id));

        cancelButton.setOnClickListener(new CancelClickListener(this, id));
    }

    /**
     * If DownloadManager no longer has a task for the id, the answer is dropped, but the dialog
     * still finishes.
     */
    final void onDialogResult(String id, int result) {
        DownloadTask download = DownloadManager.getTask(id);
        if (download != null) {
            download.setDialogResult(result);
        }
        finish();
    }
}
