/*
 * Downloads an APK from a URL while showing a progress dialog that back presses can't dismiss,
 * then launches the package installer and exits the process. initDatas must run on a Looper thread
 * such as the UI thread: it creates the Handler first, then shows the dialog and starts an
 * AsyncTask. That task's background loop posts progress, completion or failure messages to the
 * Handler. The Cancel button hides the dialog and sets a flag that stops the loop, and the URL and
 * save path live in static fields shared by all instances.
 */
package utils;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.plap.zh.jdcg.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class UpData {
		private static final int DOWN_UPDATE = 1;

	    private static final int DOWN_OVER = 2;

	    /**
	     * Static, so each constructor call replaces the URL for every instance.
	     */
	    private static String apkUrl = "http://openbox.mobilem.360.cn/index/d/sid/3271501";
	    private static String savePath;
	    private static String saveFileName;

	    private int progress;

	    /**
	     * Written by the Cancel click on the UI thread and read by the download loop on a
	     * background thread.
	     */
	    private Boolean interceptFlag = false;
	    private Context context;
	    LinearLayout downloadLayout;
	    Dialog downloadDialog;
	    private static final int FINISH = 3;

	    public UpData(Context context, String url) {
	        apkUrl = url;
	        this.context = context;

	    }
	    /**
	     * Order matters: the Handler must exist before the task starts sending messages to it.
	     */
	    public void initDatas() {
	        DownloadHandler();
	        ExamineUpDates();
	    }
	    /********************************
	     * 更新版本
	     **************************************/
	    private void ExamineUpDates() {
	        // 下载文件
	    	  showDownloadDialog();
	    }

	    /**
	     * 显示下载对话框
	     */
	    private void showDownloadDialog() {
	        inflater = LayoutInflater.from(context);
	        downloadLayout = (LinearLayout) inflater.inflate(
	                R.layout.update_progress, null);
	        downloadDialog = new android.app.AlertDialog.Builder(context).create();
	        downloadDialog.setCancelable(false);
	        downloadDialog.show();
	        downloadDialog.getWindow().setContentView(downloadLayout);

	        mProgress = (ProgressBar) downloadLayout
	                .findViewById(R.id.progress_updata);
	        tv = (TextView) downloadLayout.findViewById(R.id.tv_num);
	        Button btnCancel = (Button) downloadLayout
	                .findViewById(R.id.button_updata_cancel);
	        btnCancel.setOnClickListener(new Button.OnClickListener() {
	            @Override
	            public void onClick(View v) {
	                downloadLayout = (LinearLayout) inflater.inflate(
	                        R.layout.update_progress, null);
	                downloadDialog.dismiss();
	                // The loop checks this flag only after writing the current chunk; no DOWN_OVER
	                // is then sent, so nothing is installed.
	                interceptFlag = true;
	            }
	        });
	        new UpDataMainDownloadTask().execute();
	    }

	    private Handler mDownloadHandler;
	    private ProgressBar mProgress;
	    private TextView tv;

	    private LayoutInflater inflater;

	    public void DownloadHandler() {
	        // A no-argument Handler binds to the calling thread's Looper, so these UI updates run
	        // there rather than on the download thread.
	        mDownloadHandler = new Handler() {
	            @Override
	            public void handleMessage(Message msg) {
	                switch (msg.what) {
	                    case DOWN_UPDATE:
	                        // progress is written by the background loop; this shows whatever
	                        // value is current when the message is handled.
	                        mProgress.setProgress(progress);

	                        tv.setText(progress + "%");

	                        break;

	                    case DOWN_OVER:

	                        installApk();

	                        // The process ends right after the installer Intent is sent.
	                        System.exit(0);

	                        break;

	                    case FINISH:

	                        if (downloadDialog.isShowing())
	                            downloadDialog.dismiss();
	                        ToastUtil.show(context,"文件下载失败！");

	                }

	            }
	        };
	    }

	    /*
	     * 自定义AsycnTask
	     */
	    public class UpDataMainDownloadTask extends AsyncTask<String, Void, String> {

	        @Override
	        protected String doInBackground(String... params) {
	            if (createSDCardDir() != null) {
	                try {

	                    URL url = new URL(apkUrl);
	                    HttpURLConnection conn = (HttpURLConnection) url
	                            .openConnection();

	                    conn.connect();

	                    int length = conn.getContentLength();

	                    InputStream is = conn.getInputStream();

	                    // The file name is the part of apkUrl after its last slash, e.g. a URL
	                    // ending in /files/app.apk saves to the storage root as app.apk.
	                    savePath = createSDCardDir() + "/";
	                    saveFileName = savePath
	                            + apkUrl.substring(apkUrl.lastIndexOf("/") + 1,
	                            apkUrl.length());
	                    Log.i("iiii", saveFileName);
	                    File file = new File(savePath);

	                    if (!file.exists()) {
	                        file.mkdir();
	                    }

	                    File ApkFile = new File(saveFileName);

	                    FileOutputStream fos = new FileOutputStream(ApkFile);

	                    int count = 0;

	                    byte[] buf = new byte[1024];

	                    while (true) {
	                        // read returns -1 at end of stream, which ends the loop below.
	                        int numread = is.read(buf);

	                        count = count + numread;

	                        // The float cast avoids integer division, which would give 0 until
	                        // count reached length. Example: with length 2048, after the first
	                        // 1024-byte read count is 1024 and progress is 50.
	                        progress = (int) (((float) count / length) * 100);

	                        mDownloadHandler.sendEmptyMessage(DOWN_UPDATE);

	                        // End of stream sends DOWN_OVER so the Handler's thread installs the
	                        // saved file.
	                        if (numread <= 0) {
	                            mDownloadHandler.sendEmptyMessage(DOWN_OVER);

	                            break;
	                        }

	                        fos.write(buf, 0, numread);

	                        if (interceptFlag) {
	                            break;
	                        }

	                    }
	                    fos.close();
	                    is.close();
	                } catch (MalformedURLException e) {

	                    e.printStackTrace();
	                    // Any URL or I/O failure closes the dialog and shows a failure toast
	                    // through the FINISH case.
	                    mDownloadHandler.sendEmptyMessage(FINISH);

	                } catch (IOException e) {

	                    e.printStackTrace();
	                    mDownloadHandler.sendEmptyMessage(FINISH);

	                }
	            } else {
	                // 提示和对话框只能在主线程处理
	                mDownloadHandler.post(new Runnable() {
	                    @Override
	                    public void run() {
	                        // Runs on the Handler's thread when no external storage is mounted;
	                        // nothing is downloaded and the dialog is closed.
	                        Toast.makeText(context, "请检查你的SdDcard！", Toast.LENGTH_SHORT).show();
	                        if (downloadDialog.isShowing()){
	                            ToastUtil.show(context,"文件下载有误");
	                            downloadDialog.dismiss();
	                        }
	                    }
	                });
	            }

	            return null;            }
	    }

	    private String createSDCardDir() {
	        String sdcardPath = null;

	        // Returns null unless external storage is mounted; callers treat null as no storage.
	        boolean sdCardExist = Environment.getExternalStorageState().equals(
	                android.os.Environment.MEDIA_MOUNTED); // 判断sd卡是否存在

	        if (sdCardExist) {
	            sdcardPath = Environment.getExternalStorageDirectory().toString(); // 获取根目录
	        }

	        return sdcardPath;

	    }
	    private void installApk() {

	        File apkfile = new File(saveFileName);

	        // Does nothing if the saved file is missing, though the DOWN_OVER case still exits the
	        // process afterwards.
	        if (!apkfile.exists()) {

	            return;

	        } else {

	            // ACTION_VIEW with the APK MIME type opens the system package installer on the
	            // saved file.
	            Intent i = new Intent(Intent.ACTION_VIEW);
	            i.addCategory(Intent.CATEGORY_DEFAULT);
	            i.setDataAndType(Uri.fromFile(apkfile),
	                    "application/vnd.android.package-archive");

	            context.startActivity(i);
	        }
	    }
	}
