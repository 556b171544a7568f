/*
 * Screen that loads one page of notices from the server behind a loading dialog and shows them in
 * a list whose items open in a web page; focus links between the list and left_view let a D-pad
 * move round in a loop.
 */
package com.cydanix.app.ui.notice;

import com.pridavio.unblocklibs.ui.DataBindingActivity;
import com.lxj.xpopup.core.BasePopupView;
import com.cydanix.app.R;
import com.cydanix.app.databinding.ActivityMsgBinding;
import com.wp.commonlib.dialog.LoadingDialog;
import com.wp.commonlib.http.ApiService;
import com.wp.commonlib.resp.MessageResp;

import java.util.List;

public class MessageActivity extends DataBindingActivity<ActivityMsgBinding> {

    /**
     * Sent as the page number on each request; nothing here changes it, so every call asks for
     * page 0.
     */
    int page = 0;
    private MessageAdapter adapter;

    @Override
    public void initView() {
        setTitle("公告");
        adapter = new MessageAdapter(R.layout.item_msg);
        binding.list.setAdapter(adapter);
        // Moving up from left_view goes to the list; the adapter links the first and last items
        // back to left_view, closing the loop.
        findViewById(R.id.left_view).setNextFocusUpId(R.id.list);
    }

    @Override
    public void requestData() {
        // The dialog is dismissed in both callbacks, so it closes whether the request succeeds or
        // fails.
        BasePopupView loading = LoadingDialog.Companion.showLoading(this);
        ApiService.getInstance(this).getMessage(page, new ApiService.OnFinishListener<List<MessageResp>>() {
            @Override
            public void onResp(List<MessageResp> messages) {
                // Replaces any earlier list with the new response rather than appending to it.
                adapter.setNewInstance(messages);
                loading.dismiss();
            }

            @Override
            public void onFail(Throwable e) {
                // Runs the listener's default failure handling before closing the dialog.
                super.onFail(e);
                loading.dismiss();
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_msg;
    }

    @Override
    protected boolean needScrollView() {
        return false;
    }
}
