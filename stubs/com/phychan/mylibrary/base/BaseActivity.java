package com.phychan.mylibrary.base;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

/**
 * Stand-in for the phychan mylibrary BaseActivity (not served): an AppCompatActivity that puts a
 * title bar (back, title, right action) above the layout of getContentViewId(), binds ButterKnife,
 * then calls init(). In immersive mode the title bar is hidden. The title bar's views get generated
 * ids, so they never clash with the app's own ids.
 */
public abstract class BaseActivity extends AppCompatActivity {
    protected Context context;
    protected Handler handler = new Handler();
    protected TextView toolbar_title;
    protected TextView toolbar_right;
    private LinearLayout titleBar;

    protected abstract int getContentViewId();

    protected abstract void init();

    protected boolean isImmersiveMode() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        titleBar = new LinearLayout(this);
        titleBar.setGravity(Gravity.CENTER_VERTICAL);
        TextView back = barText("返回", 0);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        toolbar_title = barText(null, 1);
        toolbar_title.setGravity(Gravity.CENTER);
        toolbar_right = barText(null, 0);
        titleBar.setVisibility(isImmersiveMode() ? View.GONE : View.VISIBLE);
        root.addView(titleBar);
        root.addView(createContentView(root), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        ButterKnife.bind(this);
        init();
    }

    /**
     * The page under the title bar: the layout of getContentViewId().
     */
    protected View createContentView(ViewGroup root) {
        return LayoutInflater.from(this).inflate(getContentViewId(), root, false);
    }

    private TextView barText(CharSequence text, float weight) {
        TextView view = new TextView(this);
        view.setId(View.generateViewId());
        view.setText(text);
        view.setPadding(24, 24, 24, 24);
        titleBar.addView(view, new LinearLayout.LayoutParams(weight == 0 ? LinearLayout.LayoutParams.WRAP_CONTENT : 0,
                LinearLayout.LayoutParams.WRAP_CONTENT, weight));
        return view;
    }

    public void setTitleText(String title) {
        toolbar_title.setText(title);
    }

    public void setTitleRightText(String text, View.OnClickListener listener) {
        toolbar_right.setText(text);
        toolbar_right.setOnClickListener(listener);
    }

    public void showSnackBar(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }
}
