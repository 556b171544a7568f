package com.pridavio.unblocklibs.update;

/**
 * Callbacks from Update.update; noUpdate is called only for manual checks.
 */
public interface UpdateHandler {

    /**
     * 没有更新
     */
    void noUpdate();

    /**
     * 有更新
     * @param isShowDownload 是否显示更新
     * @param isForceUpdate 是否需要强制更新
     * @param updatedInfo 更新信息
     * @param downloadUrl 下载地址
     */
    void hasUpdate(boolean isShowDownload, boolean isForceUpdate, String updatedInfo, String downloadUrl);

}
