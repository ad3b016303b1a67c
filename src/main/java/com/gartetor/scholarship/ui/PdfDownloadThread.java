/*
 * Downloads a PDF for ReadOnlinePdf into its downloadDir and reports through activity.handler.
 * Message 0 carries the absolute path on success; message 1 carries an optional error text on
 * failure. An existing file with the target name is reused. Otherwise the data goes to a temp file
 * named by the URL hash, is checked for a PDF header, and is then renamed to the final name.
 * cancel() does not interrupt a running transfer; it stops the loop from starting and holds back
 * the messages sent after a download.
 */
package com.gartetor.scholarship.ui;

import android.util.Log;

import com.chaoxing.util.HashUtil;
import com.gartetor.util.NetworkUtil;
import com.gartetor.scholarship.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

class PdfDownloadThread extends Thread {

    final ReadOnlinePdf activity;

    private String url;
    private String fileName;
    /**
     * Set by cancel() from another thread and checked before each result message.
     */
    private boolean cancelled = false;
    /**
     * Both download branches set this, so the loop makes a single attempt.
     */
    private boolean finished = false;

    public PdfDownloadThread(ReadOnlinePdf activity, String url, String fileName) {
        this.activity = activity;
        this.url = url;
        this.fileName = fileName;
        this.cancelled = false;
        this.finished = false;
    }

    @Override
    public void run() {
        // With no name given, the file is named after the dxid URL parameter when that is a bare
        // name; for example, dxid 12345 gives 12345.pdf. Otherwise the URL hash is used.
        if (fileName == null) {
            String dxid = NetworkUtil.getParamValue(url, "dxid");
            if (dxid != null && !dxid.equals("") && isPlainFileName(dxid)) {
                fileName = dxid + ".pdf";
            } else {
                fileName = HashUtil.hash(url) + ".pdf";
            }
        }

        File file = new File(activity.downloadDir, fileName);
        // A file already present is reported at once, and PdfLoadHandler opens it, so repeat opens
        // of the same URL skip the download.
        if (file.exists()) {
            activity.handler.obtainMessage(0, file.getAbsolutePath())
                    .sendToTarget();
        } else {
            File tempFile = new File(activity.downloadDir,
                    HashUtil.hash(url) + ".temp");
            if (!tempFile.exists()) {
                try {
                    tempFile.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            try {
                while (!cancelled && !finished) {
                    long downloadSize = NetworkUtil.downloadFile(url, tempFile);
                    Log.v("PdfDownloadThread", "downloadSize == " + downloadSize);
                    if (downloadSize > 0) {
                        finished = true;
                        byte[] checkBuffer = new byte[(int) tempFile.length()];
                        String checkStr;
                        FileInputStream fis = null;
                        try {
                            fis = new FileInputStream(tempFile);
                            fis.read(checkBuffer);
                            checkStr = new String(checkBuffer);
                            if (checkStr.startsWith("%PDF")
                                    || checkStr.startsWith("%pdf")) {
                                // 文件头以%PDF或%pdf开头的才认为是pdf文件
                                tempFile.renameTo(file);
                                if (!cancelled) {
                                    activity.handler.obtainMessage(0,
                                            file.getAbsolutePath())
                                            .sendToTarget();
                                }
                            } else {
                                // Anything else is treated as an error page. If it contains the
                                // phrase saying full text is not offered, the message suggests
                                // transmitting instead; otherwise obj stays null and the handler
                                // shows its default text.
                                String errorMsg = null;
                                if (checkStr.contains("暂不提供全文")) {
                                    errorMsg = activity.getString(
                                            R.string.no_online_resource_try_transmit);
                                }
                                if (!cancelled) {
                                    activity.handler.obtainMessage(1, errorMsg)
                                            .sendToTarget();
                                }
                            }
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        } finally {
                            if (fis != null) {
                                try {
                                    fis.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                            // After a rename the temp path is normally gone; otherwise this
                            // removes the rejected download.
                            tempFile.delete();
                        }
                    } else {
                        // A size of zero or less counts as failure and ends the thread at once.
                        finished = true;
                        if (!cancelled) {
                            activity.handler.obtainMessage(1).sendToTarget();
                        }
                        return;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                activity.handler.obtainMessage(1).sendToTarget();
            }
        }
    }

    public void cancel() {
        this.cancelled = true;
    }

    /**
     * Accepts only a bare name with no directory part that is not "." or "..", so dxid cannot
     * place the file outside downloadDir.
     */
    private static boolean isPlainFileName(String name) {
        return name.equals(new File(name).getName())
                && !name.equals(".") && !name.equals("..");
    }
}
