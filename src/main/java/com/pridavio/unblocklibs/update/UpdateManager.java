/*
 * Downloads an APK from a URL into the app's internal files directory behind a non-cancelable
 * progress dialog, then starts the system installer. showDownloadDialog records the context and
 * URL, builds the dialog and starts a worker thread. The worker streams the response to disk and
 * posts DOWN_UPDATE, DOWN_OVER or DOWN_FAIL to mHandler, which moves the bar, dismisses the
 * dialog, and either installs or shows a failure toast. All state lives in one lazily created
 * singleton, so each call replaces the context, URL and dialog of the previous one. On Android O
 * and later, installation can detour through the unknown-sources settings screen and resume in
 * onActivityResult.
 */
package com.pridavio.unblocklibs.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;

import com.pridavio.unblocklibs.R;
import com.pridavio.unblocklibs.UnblockManager;
import com.wp.commonlib.permission.PermissionManager;
import com.wp.commonlib.permission.WpPermission;
import com.wp.commonlib.utils.ToastUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * Dialog形式下载更新
 */
public class UpdateManager
{
    /* 下载中 */
    private static final int DOWN_UPDATE = 1;
    /* 下载结束 */
    private static final int DOWN_OVER = 2;
    /* 下载失败 */
    private static final int DOWN_FAIL = 3;

    private String path =  UnblockManager.getContext().getPackageName() + "/UpdateApk";

    private ProgressBar mProgress;

    private Dialog downloadDialog;

    private Context mContext;
    /**
     * Created lazily by getInstance on first use.
     */
    private static UpdateManager instance;

    private int progress;
    private boolean interceptFlag = false;
    private Thread downLoadThread;
    private String DownloadUrl;
    private String apkFilePath;

    private UpdateManager(){
    }

    /**
     * Returns the same instance on every call after the first.
     */
    public static UpdateManager getInstance(){
        if (instance == null){
            instance = new UpdateManager();
        }
        return instance;
    }

    /**
     * 外部接口让主Activity调用
     * @param context 上下文
      * @param url
     */
    public void showDownloadDialog(Context context,String url,String title){
        // installApk later casts this to Activity and FragmentActivity, so callers must pass an
        // activity.
        mContext = context;
        DownloadUrl = url;
        final AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        // Not cancelable, so the dialog stays until mHandler dismisses it on success or failure.
        builder.setCancelable(false);
        builder.setTitle(title);
        final LayoutInflater inflater = LayoutInflater.from(mContext);
        // The layout must contain a ProgressBar with id mprogress; that reference receives every
        // progress update.
        View v = inflater.inflate(R.layout.dialog_download, null);
        mProgress = v.findViewById(R.id.mprogress);
        builder.setView(v);
        downloadDialog = builder.create();
        downloadDialog.show();

        downloadApk();
    }

    /**
     * 开启新线程下载文件
     */
    private void downloadApk() {
        // Each call starts a new thread on the shared Runnable, which reads DownloadUrl and
        // mContext when it runs.
        downLoadThread = new Thread(mdownApkRunnable);
        downLoadThread.start();
    }

    /**
     * 下载文件线程
     */
    private Runnable mdownApkRunnable = new Runnable() {
        public void run() {
            try {
                URL url = new URL(DownloadUrl);
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                // A connection that does not open within 8000 ms throws an IOException and is
                // reported as DOWN_FAIL.
                conn.setConnectTimeout(8000);
                conn.connect();
                // Byte count from the response header, used as the denominator of the percentage.
                int length = conn.getContentLength();
                InputStream is = conn.getInputStream();
                String sdpath = mContext.getFilesDir().getPath() + File.separator + "apks";
                File file = new File(sdpath);
                if (!file.exists()) {
                    file.mkdirs();
                }
                // The file name is fixed, so each download overwrites the previous one.
                apkFilePath = file + "/Dcl.apk";
                File ApkFile = new File(apkFilePath);
                FileOutputStream fos = new FileOutputStream(ApkFile);
                int count = 0;
                byte buf[] = new byte[1024];
                while (true) {
                    int numread = is.read(buf);
                    if (numread == -1) {
                        break;
                    }
                    count = count + numread;
                    // Float division keeps the fraction before scaling: 512 of 2048 bytes gives
                    // (512/2048)*100 = 25.
                    progress = (int) (((float) count / length) * 100);
                    // 更新进度
                    mProgress.setProgress(progress);
                    // The handler sets the bar again from the shared progress field on its own
                    // thread.
                    mHandler.sendEmptyMessage(DOWN_UPDATE);
                    fos.write(buf, 0, numread);
                }
                // 下载完成通知安装
                mHandler.sendEmptyMessage(DOWN_OVER);
                fos.close();
                is.close();
            } catch (MalformedURLException e) {
                e.printStackTrace();
                // Bad URLs and I/O errors are reported the same way, and any partial file stays on
                // disk.
                mHandler.sendEmptyMessage(DOWN_FAIL);
            } catch (IOException e) {
                e.printStackTrace();
                mHandler.sendEmptyMessage(DOWN_FAIL);
            }
        }
    };


    /**
     * Built without a Looper argument, so it binds to the looper of the thread that creates the
     * singleton. That thread must have a looper, normally the main thread, and it handles every
     * message from the worker.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DOWN_UPDATE:
                    mProgress.setProgress(progress);
                    break;
                case DOWN_OVER:
                    downloadDialog.dismiss();
                    installApk();
                    break;
                case DOWN_FAIL:
                    downloadDialog.dismiss();
                    ToastUtil.showToast(mContext, "下载失败");
                    break;
                default:
                    break;
            }

        }
    };

    /**
     * 安装APK内容
     */
    private void installApk() {
        // From Android O, installing needs the REQUEST_INSTALL_PACKAGES permission and the user's
        // per-app unknown-sources approval.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Without the permission, installation is skipped and the downloaded file stays on
            // disk.
            if (!PermissionManager.INSTANCE.hasPermission((FragmentActivity) mContext, WpPermission.REQUEST_INSTALL_PACKAGES)) {
                return;
            }
            // If not yet approved, the settings screen for this package opens with request code
            // 1000, and installation continues in onActivityResult.
            if (!mContext.getPackageManager().canRequestPackageInstalls()) {
                Uri packageURI = Uri.parse("package:" + mContext.getPackageName());
                Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
                ((Activity) mContext).startActivityForResult(intent, 1000);
            } else {
                installOther(mContext, new File(apkFilePath));
            }
        } else {
            installOther(mContext, new File(apkFilePath));
        }
    }

    /**
     * Must be forwarded from the activity's own onActivityResult. It installs on request code 1000
     * whatever the resultCode.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1000) {
            installOther(mContext, new File(apkFilePath));
        }
    }

    private void installOther(Context context, File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // From Android N, a file URI cannot be shared with another app, so the file is exposed
        // through FileProvider with read permission granted. The fixed authority must match a
        // provider declared in the manifest whose paths cover files/apks.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri contentUri = FileProvider.getUriForFile(context, "com.unblockyouku.app.fileprovider", file);
            intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        }
        context.startActivity(intent);
    }
}
