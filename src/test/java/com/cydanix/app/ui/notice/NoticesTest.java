/*
 * Robolectric UI tests of the notice screen. One test reaches it from the home screen after
 * confirming the startup dialog, checks the first three notice titles, and checks that tapping one
 * opens a web page with that title. The other points the shared base URL at a missing script and
 * checks that the list stays empty once the loading popup closes.
 */
package com.cydanix.app.ui.notice;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;


import androidx.recyclerview.widget.RecyclerView;

import com.cydanix.app.AppTest;
import com.cydanix.app.R;
import com.cydanix.app.ui.main.MainActivity;
import com.cydanix.app.ui.web.WebViewActivity;
import com.wp.commonlib.CommonManager;

import org.junit.Test;

import java.util.List;

public class NoticesTest extends AppTest {

    @Test
    public void homeNoticeListsTheServersMessagesAndOpensOne() {
        MainActivity main = launch(MainActivity.class);
        waitUntil("push message", () -> dialog() != null);
        click(dialog().getWindow().getDecorView(), "确定");
        click(main.findViewById(R.id.content), "公告");

        MessageActivity notices = follow(main, MessageActivity.class);
        RecyclerView list = notices.findViewById(R.id.list);
        // Rows alone are not enough, because the loading popup must also be gone, so the titles
        // are read only after loading ends.
        waitUntil("messages", () -> list.getChildCount() > 0 && popup(notices) == null);
        // The first page of the server's five messages.
        assertEquals(List.of("公告 1：新线路 SG-03 已上线", "公告 2：亚马逊云维护中", "公告 3：会员价格调整说明"), texts(list));

        click(list, "公告 2：亚马逊云维护中");
        WebViewActivity page = follow(notices, WebViewActivity.class);
        assertEquals("公告 2：亚马逊云维护中", page.getTitle().toString());
        assertEquals("https://main.service.example/biz/android/web/service.html",
                shadowOf((android.webkit.WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void aFailedRequestLeavesAnEmptyListWithoutTheLoading() {
        String base = CommonManager.INSTANCE.getBaseUrl();
        // Only the script name changes, so the request still goes to the same host but fails.
        CommonManager.INSTANCE.setBaseUrl(base.replace("new_api.php", "gone.php"));
        try {
            MessageActivity notices = launch(MessageActivity.class);
            // Waiting for the popup to close makes sure the failure was handled; a zero count
            // taken before that would prove nothing.
            waitUntil("the loading to close", () -> popup(notices) == null);
            assertEquals(0, ((RecyclerView) notices.findViewById(R.id.list)).getChildCount());
        } finally {
            // Restored in finally because CommonManager.INSTANCE is shared, and later tests would
            // otherwise call the missing script.
            CommonManager.INSTANCE.setBaseUrl(base);
        }
    }
}
