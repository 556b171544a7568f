/*
 * Screen that loads a URL into its web view with a given title; openWeb starts it with the "url"
 * and "title" extras that initView reads back.
 */
package com.cydanix.app.ui.web;

import android.content.Context;
import android.content.Intent;

import com.pridavio.unblocklibs.ui.DataBindingActivity;
import com.cydanix.app.R;
import com.cydanix.app.databinding.ActivityWebBinding;

public class WebViewActivity extends DataBindingActivity<ActivityWebBinding> {


    @Override
    public int getLayoutId() {
        return R.layout.activity_web;
    }

    @Override
    protected boolean needScrollView() {
        return false;
    }

    @Override
    public void initView() {
        setTitle(getIntent().getStringExtra("title"));

        // Loads whatever the "url" extra holds; openWeb is what fills it.
        binding.webView.loadUrl(getIntent().getStringExtra("url"));

    }

    /**
     * Puts url and title under the same keys initView reads, then starts the screen from the given
     * context.
     */
    public static void openWeb(Context context, String url, String title) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    @Override
    public void requestData() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every activity result to the web view after normal handling.
        binding.webView.onActivityResult(requestCode, resultCode, data);
    }
}
