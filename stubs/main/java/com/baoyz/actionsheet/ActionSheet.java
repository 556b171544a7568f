// Stands in for baoyz ActionSheet: a column of buttons at the bottom of the activity, laid over its
// decor view on a dimmed background. A button reports its index, then the sheet closes; the cancel
// button, dismiss() or (when allowed) a touch outside close it as cancelled.
package com.baoyz.actionsheet;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

public class ActionSheet {
    private final Builder builder;
    private final FrameLayout root;
    private boolean isCancel = true;

    private ActionSheet(Builder builder) {
        this.builder = builder;
        Context context = builder.context;
        root = new FrameLayout(context);
        root.setBackgroundColor(0x7F000000);
        root.setOnClickListener(v -> {
            if (builder.cancelableOnTouchOutside) dismiss();
        });
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setBackgroundColor(Color.WHITE);
        column.setClickable(true);
        for (int i = 0; i < builder.titles.length; i++) {
            int index = i;
            column.addView(button(builder.titles[i], v -> {
                isCancel = false;
                if (builder.listener != null) builder.listener.onOtherButtonClick(this, index);
                dismiss();
            }));
        }
        column.addView(button(builder.cancelTitle, v -> dismiss()));
        root.addView(column, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    private TextView button(String title, View.OnClickListener onClick) {
        TextView button = new TextView(builder.context);
        int pad = (int) (14 * builder.context.getResources().getDisplayMetrics().density);
        button.setText(title);
        button.setTextSize(16);
        button.setGravity(Gravity.CENTER);
        button.setPadding(pad, pad, pad, pad);
        button.setOnClickListener(onClick);
        return button;
    }

    /**
     * The fragment manager is ignored in this stub, and show() lays the sheet directly over the
     * activity's decor view, so the context must be an Activity. The library instead adds the
     * sheet as a Fragment through that manager.
     */
    public static Builder createBuilder(Context context, FragmentManager fragmentManager) {
        return new Builder(context);
    }

    public void dismiss() {
        ViewGroup parent = (ViewGroup) root.getParent();
        if (parent == null) return;
        parent.removeView(root);
        if (builder.listener != null) builder.listener.onDismiss(this, isCancel);
    }

    public interface ActionSheetListener {
        void onDismiss(ActionSheet actionSheet, boolean isCancel);

        void onOtherButtonClick(ActionSheet actionSheet, int index);
    }

    public static class Builder {
        private final Context context;
        private String cancelTitle = "";
        private String[] titles = {};
        private boolean cancelableOnTouchOutside;
        private ActionSheetListener listener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setCancelButtonTitle(String title) {
            cancelTitle = title;
            return this;
        }

        public Builder setOtherButtonTitles(String... titles) {
            this.titles = titles;
            return this;
        }

        public Builder setCancelableOnTouchOutside(boolean cancelable) {
            cancelableOnTouchOutside = cancelable;
            return this;
        }

        public Builder setListener(ActionSheetListener listener) {
            this.listener = listener;
            return this;
        }

        public ActionSheet show() {
            ActionSheet sheet = new ActionSheet(this);
            ((ViewGroup) ((Activity) context).getWindow().getDecorView()).addView(sheet.root,
                    new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            return sheet;
        }
    }
}
