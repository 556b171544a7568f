/*
 * Checks a remote update list for an entry matching the running app's package and reports the
 * outcome through an UpdateHandler. The four-argument update does the lookup inside the ApiService
 * callback and chooses between noUpdate and hasUpdate. The three-argument overload supplies a
 * default handler that shows a toast or an AlertDialog. After storage permissions are granted,
 * that handler passes the download URL to the UpdateManager singleton. Callers supply their own
 * installed version code, and the comparison uses it as given.
 */
package com.pridavio.unblocklibs.update;

import android.app.AlertDialog;

import androidx.fragment.app.FragmentActivity;

import com.wp.commonlib.http.ApiService;
import com.wp.commonlib.permission.OnCheckPermissionHandler;
import com.wp.commonlib.permission.PermissionManager;
import com.wp.commonlib.permission.WpPermission;
import com.wp.commonlib.resp.UpdateResp;
import com.wp.commonlib.utils.ToastUtil;

public class Update {

    /**
     * @param activity  context
     * @param isManual  is manual check
     * @param version   local version code
     * @param handler   handler
     */
    public static void update(final FragmentActivity activity, final boolean isManual, final int version, final UpdateHandler handler) {
        // The request is asynchronous and every decision is made in onResp, so update returns
        // before any handler method runs.
        ApiService.getInstance(activity).getUpdatedInfo(new ApiService.OnFinishListener<UpdateResp>() {
            @Override
            public void onResp(UpdateResp updateResp) {
                // Scans the list in order for this app's package name; if no entry matches,
                // neither handler method is called.
                for (int i = 0; i < updateResp.getUpdate().size(); i++) {//根据包名进行版本号检测
                    UpdateResp.UpdateBean updateBean = updateResp.getUpdate().get(i);
                    if (updateBean.getPackageName().equals(activity.getPackageName())) {//当前应用
                        // A remote version code that is not an integer leaves this at 0, which is
                        // treated as no update for any non-negative local version.
                        int currentVersion = 0;
                        try {
                            currentVersion = Integer.parseInt(updateBean.getCurrentVersionCode());
                        } catch (NumberFormatException e) {
                        }
                        // Equal versions count as up to date: remote 12 with local 12 gives no
                        // update, while remote 13 with local 12 reaches hasUpdate. An automatic
                        // check stays silent when up to date; only a manual one reports noUpdate.
                        if (currentVersion <= version) {
                            if (isManual) {//手动检查
                                handler.noUpdate();
                            }
                        } else {
                            // Both flags are set only by the exact lowercase string "true";
                            // forceUpdate compares from the literal side, so a null value there
                            // reads as false.
                            boolean showDownload = updateBean.getShowDownload().equals("true");
                            boolean forceUpdate = "true".equals(updateBean.isForceUpdate());
                            handler.hasUpdate(showDownload, forceUpdate, updateBean.getUpdatedInfo(), updateBean.getDownloadUrl());
                        }
                        // Only the first matching entry is used.
                        break;
                    }
                }
            }
        });

    }

    /**
     * @param activity  activity
     * @param isManual  is manual check
     * @param version   the local version code
     */
    public static void update(final FragmentActivity activity, final boolean isManual, final int version) {
        // Default handler for callers that have no update UI of their own.
        UpdateHandler handler = new UpdateHandler() {
            @Override
            public void noUpdate() {
                ToastUtil.showCenterToast(activity, "已是最新版本");
            }

            @Override
            public void hasUpdate(boolean isShowDownload, boolean isForceUpdate, String updatedInfo, final String downloadUrl) {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                        .setTitle("提示")
                        .setMessage(updatedInfo);
                // A forced update leaves out the button that only closes the dialog.
                if (!isForceUpdate) {
                    builder.setPositiveButton("暂不更新", (dialog, which) -> dialog.dismiss());
                }
                // Without showDownload the dialog only shows the update text and offers no way to
                // start the download.
                if (isShowDownload) {
                    builder.setNegativeButton("更新", (dialog, which) -> {
                        dialog.dismiss();
                        // Read and write external storage are requested first, and the download
                        // dialog opens only when all are granted. The denial and finish callbacks
                        // are empty, so a refusal just ends the flow.
                        PermissionManager.INSTANCE.requestPermission(activity, false, new OnCheckPermissionHandler() {
                            @Override
                            public void onAllGranted() {
                                UpdateManager.getInstance().showDownloadDialog(activity, downloadUrl, "正在下载");
                            }

                            @Override
                            public void onAtLeastOneDeniedCanRemind() {

                            }

                            @Override
                            public void onAtLeastOneDeniedNotRemind() {

                            }

                            @Override
                            public void onFinish() {

                            }
                        },
                                PermissionManager.PermissionHint.STORAGE_UPDATE,
                                WpPermission.READ_EXTERNAL_STORAGE,
                                WpPermission.WRITE_EXTERNAL_STORAGE
                        );
                    });
                }
                builder.create().show();
            }
        };
        // Delegates so the lookup and version comparison stay in the four-argument overload.
        update(activity, isManual, version, handler);
    }
}
