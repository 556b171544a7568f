package com.pridavio.unblocklibs.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.gyf.barlibrary.ImmersionBar;
import com.pridavio.unblocklibs.R;
import com.pridavio.unblocklibs.UnblockManager;

/**
 * Shows an optional title bar (back view {@code left_view} and the title set by setTitle) above the
 * layout of {@link #getLayoutId()}. The binding stays null when that layout has no binding class.
 */
public abstract class DataBindingActivity<B extends ViewDataBinding> extends AppCompatActivity {
    public B binding;
    private TextView titleView;

    public abstract int getLayoutId();

    public abstract void initView();

    public abstract void requestData();

    protected boolean needScrollView() {
        return true;
    }

    protected boolean hasTitle() {
        return true;
    }

    protected boolean needImmersion() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base);
        UnblockManager.UI ui = UnblockManager.getUI();
        View titleBar = findViewById(R.id.base_title_bar);
        if (hasTitle()) {
            titleBar.setBackgroundColor(ContextCompat.getColor(this, ui.colorPrimary));
            titleView = findViewById(R.id.base_title);
            titleView.setTextColor(ContextCompat.getColor(this, ui.titleColor));
            TextView back = findViewById(R.id.left_view);
            back.setTextColor(ContextCompat.getColor(this, ui.titleColor));
            back.setOnClickListener(v -> finish());
        } else {
            titleBar.setVisibility(View.GONE);
        }
        ViewGroup parent = findViewById(R.id.base_content);
        if (needScrollView()) {
            ScrollView scrollView = new ScrollView(this);
            scrollView.setFillViewport(true);
            parent.addView(scrollView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            parent = scrollView;
        }
        binding = DataBindingUtil.inflate(getLayoutInflater(), getLayoutId(), parent, false);
        parent.addView(binding != null ? binding.getRoot()
                : getLayoutInflater().inflate(getLayoutId(), parent, false));
        if (needImmersion()) {
            ImmersionBar.with(this)
                    .statusBarColor(ui.colorPrimaryDark)
                    .fitsSystemWindows(true)
                    .statusBarDarkFont(ui.statusBarDarkMode).init();
        }
        initView();
        requestData();
    }

    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        if (titleView != null) titleView.setText(title);
    }

    public Context getContext() {
        return this;
    }

    public void openActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }
}
