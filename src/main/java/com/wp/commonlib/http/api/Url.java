package com.wp.commonlib.http.api;

import com.wp.commonlib.resp.ApiResp;

/**
 * api starts empty, so its fields are null until the apis command answers.
 */
public class Url {
    /** Answers "true" while the caller's traffic goes through one of the server's line proxies. */
    public static final String IP163 = "https://main.service.example/biz/android/ip163.php";

    /** The page and line addresses; replaced by ApiService.getApis / checkApi. */
    public static ApiResp api = new ApiResp();
}
