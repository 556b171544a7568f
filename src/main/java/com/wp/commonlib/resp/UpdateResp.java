/*
 * Gson target of the update answer: update lists one UpdateBean per package, which a caller
 * matches on packageName. Every field is a string, so currentVersionCode must be parsed before it
 * can be compared with a version code, and isForceUpdate returns the raw string rather than a
 * boolean.
 */
package com.wp.commonlib.resp;

import java.util.List;

/**
 * Latest versions, one entry per app package.
 */
public class UpdateResp {
    public List<UpdateBean> update;

    public List<UpdateBean> getUpdate() {
        return update;
    }

    public static class UpdateBean {
        public String packageName;
        public String currentVersionCode;
        /** "true" or "false". */
        public String showDownload;
        /** "true" or "false". */
        public String forceUpdate;
        public String updatedInfo;
        public String downloadUrl;

        public String getPackageName() {
            return packageName;
        }

        public String getCurrentVersionCode() {
            return currentVersionCode;
        }

        public String getShowDownload() {
            return showDownload;
        }

        public String isForceUpdate() {
            return forceUpdate;
        }

        public String getUpdatedInfo() {
            return updatedInfo;
        }

        public String getDownloadUrl() {
            return downloadUrl;
        }
    }
}
