package com.phychan.mylibrary.util;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * Stand-in for the phychan mylibrary MyCount (not served): a countdown shown on a button-like
 * TextView, which stays disabled until the count ends.
 */
public class MyCount extends CountDownTimer {
    private final TextView view;
    private final CharSequence idleText;

    public MyCount(long millisInFuture, long countDownInterval, TextView view) {
        super(millisInFuture, countDownInterval);
        this.view = view;
        this.idleText = view.getText();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        view.setEnabled(false);
        view.setText((millisUntilFinished + 999) / 1000 + "s");
    }

    @Override
    public void onFinish() {
        view.setEnabled(true);
        view.setText(idleText);
    }
}
