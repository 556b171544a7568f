/*
 * Binds each notice to a list row, showing its content text, giving the row a focus highlight,
 * linking edge rows back to left_view for D-pad moves and opening the notice's URL when the row is
 * clicked.
 */
package com.cydanix.app.ui.notice;

import com.pridavio.baserecyclerview.BaseAdapter;
import com.cydanix.app.R;
import com.cydanix.app.databinding.ItemMsgBinding;
import com.cydanix.app.ui.web.WebViewActivity;
import com.wp.commonlib.resp.MessageResp;
import com.wp.commonlib.utils.FocusViewManager;

public class MessageAdapter extends BaseAdapter<MessageResp, ItemMsgBinding> {

    public MessageAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(ItemMsgBinding itemMsgBinding, int position, MessageResp item) {
        itemMsgBinding.tvMsg.setText(item.getContent());
        FocusViewManager.INSTANCE.setFocusWithLineBg(itemMsgBinding.llRoot);

        // Going up from the first row returns focus to left_view.
        if (position == 0) {
            itemMsgBinding.llRoot.setNextFocusUpId(R.id.left_view);
        }

        // Going down from the last row also goes to left_view; a list with a single row gets both
        // links.
        if (position == getData().size() - 1) {
            itemMsgBinding.llRoot.setNextFocusDownId(R.id.left_view);
        }

        itemMsgBinding.getRoot().setOnClickListener(v -> {
            // The notice's content text is also used as the web page title.
            WebViewActivity.openWeb(getContext(), item.getUrl(), item.getContent());
        });
    }
}
