/*
 * Builds a row of one-character EditText boxes for entering a code, and passes the joined text to
 * an OnCodeFinishListener once every box holds a character. The constructor only reads XML
 * attributes into fields. initView must be called to create the boxes, and the setters only affect
 * boxes built by a later initView. This view is the text, key and focus listener for all boxes, so
 * focus() and backFocus() rescan every child, skipping the Spaces placed between boxes.
 */
package com.ixbevo.xianmlog.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.v4.widget.Space;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixbevo.xianmlog.R;

import java.lang.reflect.Field;

public class NewVerificationCodeView extends LinearLayout implements TextWatcher, View.OnKeyListener, View.OnFocusChangeListener {

    private OnCodeFinishListener onCodeFinishListener;
    private Context mContext;
    /**
     * 验证码  输入框个数
     */
    private int mEtNumber;
    /**
     * EditText /输入类型
     */
    private VCInputType mEtInputType;
    /**
     * Box width and height in pixels, used directly as each box's layout params; the default 120
     * is raw pixels.
     */
    private int mEtWidth;
    private int mEtHeight;
    /**
     * 输入文字的颜色
     */
    private int mEtTextColor;
    /**
     * Applied with COMPLEX_UNIT_PX, so the default 16 means 16 pixels, not scaled sp.
     */
    private float mEtTextSize;
    /**
     * 输入框背景
     */
    private int mEtTextBg;
    /**
     * 游标颜色
     */
    private int mCursorDrawable;

    /**
     * Reads styling into fields only; no child views exist until initView is called.
     */
    public NewVerificationCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.vericationCodeView);
        //输入框个数
        mEtNumber = array.getInteger(R.styleable.vericationCodeView_vcNumber, 4);
        //输入类型
        int inputType = array.getInt(R.styleable.vericationCodeView_vcInputType, VCInputType.NUMBER.ordinal());
        // The attribute value indexes values(), so it must be 0 to 3 and follow the enum's
        // constant order.
        mEtInputType = VCInputType.values()[inputType];
        //edittext 宽 高
        mEtWidth = array.getDimensionPixelSize(R.styleable.vericationCodeView_vcWidth, 120);
        mEtHeight = array.getDimensionPixelSize(R.styleable.vericationCodeView_vcHeight, 120);
        //edittext字体  颜色 及大小
        mEtTextColor = array.getColor(R.styleable.vericationCodeView_vcTextColor, Color.BLACK);
        mEtTextSize = array.getDimensionPixelSize(R.styleable.vericationCodeView_vcTextSize, 16);
        //edittext的背景 游标颜色
        mEtTextBg = array.getResourceId(R.styleable.vericationCodeView_vcBackground, R.drawable.bg_text_normal);
        mCursorDrawable = array.getResourceId(R.styleable.vericationCodeView_vcCursor, R.drawable.cursor);

        array.recycle();//回收
    }

    public OnCodeFinishListener getOnCodeFinishListener() {
        return onCodeFinishListener;
    }

    public void setOnCodeFinishListener(OnCodeFinishListener onCodeFinishListener) {
        this.onCodeFinishListener = onCodeFinishListener;
    }

    public enum VCInputType {
        NUMBER, NUMBERPASSWORD, TEXT, TEXTPASSWORD;
    }

    public int getmEtNumber() {
        return mEtNumber;
    }

    public void setmEtNumber(int mEtNumber) {
        this.mEtNumber = mEtNumber;
    }

    public VCInputType getmEtInputType() {
        return mEtInputType;
    }

    public void setmEtInputType(VCInputType mEtInputType) {
        this.mEtInputType = mEtInputType;
    }

    public int getmEtWidth() {
        return mEtWidth;
    }

    public void setmEtWidth(int mEtWidth) {
        this.mEtWidth = mEtWidth;
    }

    public int getmEtHeight() {
        return mEtHeight;
    }

    public void setmEtHeight(int mEtHeight) {
        this.mEtHeight = mEtHeight;
    }

    public int getmEtTextColor() {
        return mEtTextColor;
    }

    public void setmEtTextColor(int mEtTextColor) {
        this.mEtTextColor = mEtTextColor;
    }

    public float getmEtTextSize() {
        return mEtTextSize;
    }

    public void setmEtTextSize(float mEtTextSize) {
        this.mEtTextSize = mEtTextSize;
    }

    public int getmEtTextBg() {
        return mEtTextBg;
    }

    public void setmEtTextBg(int mEtTextBg) {
        this.mEtTextBg = mEtTextBg;
    }

    public int getmCursorDrawable() {
        return mCursorDrawable;
    }

    public void setmCursorDrawable(int mCursorDrawable) {
        this.mCursorDrawable = mCursorDrawable;
    }

    /**
     * Rebuilds the boxes. For mEtNumber 4 the children are box, space, box, space, box, space,
     * box, seven in all, so the last child is always a box. spacewidth is the gap width in pixels.
     */
    @SuppressLint("ResourceAsColor")
    public void initView(int spacewidth) {
        // Clearing first lets initView run again without appending a second set of boxes.
        removeAllViews();
        for (int i = 0; i < mEtNumber; i++) {
            EditText codeTv = new EditText(mContext);
            initEditText(codeTv, i);
            addView(codeTv);
            if (i == 0) {
                codeTv.setFocusable(true);
                if (mContext instanceof Activity) {
                    ((Activity) mContext).getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                }
            }
            if (i != mEtNumber - 1) {//中间加空隙
                Space space = new Space(mContext);
                space.setLayoutParams(new LinearLayout.LayoutParams(spacewidth, ViewGroup.LayoutParams.WRAP_CONTENT));
                addView(space);
            }
        }

    }

    /**
     * i is the box index, not the child index, so ids run from 0 to mEtNumber minus 1 even with
     * spaces in between.
     */
    private void initEditText(EditText editText, int i) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mEtWidth, mEtHeight);
        params.bottomMargin = 0;
        params.topMargin = 0;
        params.leftMargin = 0;
        params.rightMargin = 0;
        params.gravity = Gravity.CENTER;
        editText.setLayoutParams(params);
        editText.setGravity(Gravity.CENTER);
        editText.setId(i); //设置id
        editText.setCursorVisible(true);//设置显示光标
        // setMaxEms only bounds width; the LengthFilter below is what keeps each box to one
        // character.
        editText.setMaxEms(1);
        editText.setTextColor(mEtTextColor);
        editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, mEtTextSize);
        editText.setMaxLines(1);
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(1)}); //过滤多余输入的字符
        // The password variants add a password variation to the input class, so the typed
        // character is masked.
        switch (mEtInputType) {
            case NUMBER:
                editText.setInputType(InputType.TYPE_CLASS_NUMBER);
                break;
            case NUMBERPASSWORD:
                editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD
                );
                break;
            case TEXT:
                editText.setInputType(InputType.TYPE_CLASS_TEXT);
                break;
            case TEXTPASSWORD:
                editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                break;
            default:
                editText.setInputType(InputType.TYPE_CLASS_NUMBER);

        }
        editText.setPadding(0, 0, 0, 0); //设置内边距为0
        editText.setOnKeyListener(this);
        if (mEtTextBg != 0) {
            editText.setBackgroundResource(mEtTextBg);
        }
        //设置 光标颜色
        try {
            if (mCursorDrawable != 0) {
                // Sets the cursor look by writing TextView's private mCursorDrawableRes field
                // through reflection; any failure is swallowed and the default cursor stays.
                Field f = TextView.class.getDeclaredField("mCursorDrawableRes");
                f.setAccessible(true);
                f.set(editText, mCursorDrawable);
            }
        } catch (Exception ignored) {
        }
        editText.addTextChangedListener(this);
        editText.setOnFocusChangeListener(this);
        editText.setOnKeyListener(this);
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Only non-empty text moves focus forward, so the setText("") in backFocus does not bounce
        // focus ahead again.
        if (editable.length() != 0)
            focus();
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        // OnKeyListener gets both key-down and key-up of one press, so backFocus may run twice;
        // its 100 ms guard stops one press from clearing two boxes. Returning false lets the
        // EditText still handle the key.
        if (keyCode == KeyEvent.KEYCODE_DEL) {
            backFocus();
        }
        return false;
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Applies to every child, spaces included, so the boxes stop taking input when disabled.
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childAt = getChildAt(i);
            childAt.setEnabled(enabled);
        }
    }

    /**
     * Millisecond time of the last clear in backFocus; starting at 0 lets the first delete always
     * pass.
     */
    private long endTime = 0;

    /**
     * 下个获取焦点
     */
    private void focus() {
        // Walks boxes left to right, hiding the cursor on filled ones and focusing the first empty
        // one. With 1, 2, empty, empty, the third box gets focus. If none is empty, the code is
        // delivered.
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            if (getChildAt(i) instanceof EditText) {
                EditText editText = (EditText) getChildAt(i);
                if (editText.getText().length() < 1) {
                    editText.setCursorVisible(true);
                    editText.requestFocus();
                    return;
                } else {
                    editText.setCursorVisible(false);
                }
            }
        }
        //跳到了最后一个
        EditText editText = (EditText) getChildAt(getChildCount() - 1);
        // Safe to cast because initView adds no space after the final box.
        if (editText.getText().length() > 0) {
            getResult();
        }
    }

    /**
     * 没有获取焦点，则上一个获取焦点
     */
    private void backFocus() {
        // Scans right to left, clears the last filled box and focuses it. With 1, 2, 3 and an
        // empty last box, delete clears the 3. Nothing changes if all boxes are empty or under 100
        // ms have passed.
        int count = getChildCount();
        long curTime = System.currentTimeMillis();
        for (int i = count - 1; i >= 0; i--) {
            if (getChildAt(i) instanceof EditText) {
                EditText editText = (EditText) getChildAt(i);
                if (editText.getText().length() >= 1 && (curTime - endTime) > 100) {
                    editText.setText("");
                    editText.setCursorVisible(true);
                    editText.requestFocus();
                    endTime = curTime;
                    return;
                }
            }
        }
    }

    /**
     * 完成输入，回调
     */
    private void getResult() {
        // Joins box texts in child order, so boxes 1, 2, 3, 4 give "1234"; spaces fail the
        // instanceof check.
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof EditText) {
                EditText editText = (EditText) getChildAt(i);
                stringBuffer.append(editText.getText());
            }
        }
        String result = stringBuffer.toString();
        if (onCodeFinishListener != null) {
            onCodeFinishListener.onComplete(result);
        }
    }


    @Override
    public void onFocusChange(View view, boolean b) {
        // Any box gaining focus sends focus to the first empty box, so tapping a later box can't
        // skip ahead. If all are filled, the code is delivered again, so onComplete may repeat a
        // result.
        if (b) {
            focus();
        }
    }

    public interface OnCodeFinishListener {
        /**
         * 输入完成回调
         *
         * @param result 输入完成的结果
         */
        void onComplete(String result);
    }
}
