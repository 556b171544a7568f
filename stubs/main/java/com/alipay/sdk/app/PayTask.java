// Stands in for the Alipay SDK's PayTask (not served by Maven Central). No payment is possible here:
// every payment answers "6001" (cancelled by the user) unless a test sets another answer with setAnswer.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static String resultStatus = "6001";
    private static String memo = "用户中途取消";

    /** For tests only: the answer every later payV2 gives, e.g. "9000" for paid. */
    public static void setAnswer(String status, String message) {
        resultStatus = status;
        memo = message;
    }

    public PayTask(Activity activity) {
    }

    /** Answers like the SDK: resultStatus, memo and result. */
    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", resultStatus);
        result.put("memo", memo);
        result.put("result", "");
        return result;
    }
}
