/*
 * Builds a code-entry row in which a hidden 1x1 EditText holds the real text and a row of TextView
 * boxes shows one character each. A tap on the row focuses the EditText and raises the keyboard,
 * and the keyboard is also shown shortly after attach. A TextWatcher copies each change into the
 * box at the changed position, swaps between the filled and empty backgrounds, briefly shows
 * password characters, and reports complete or incomplete input to the listener. setDefaultContent
 * fills the boxes directly, and getContent reads back the EditText's text.
 */
package com.ixnero.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ixnero.laoyang.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 验证码输入框，支持默认内容、密码或非密码形式等
 */
public class VerifyEditText extends LinearLayout {

    private Drawable filledBackground;
    private Drawable emptyBackground;

    /**
     * Input-state callback: onInputComplete receives the whole text once its length equals the box
     * count, and onInputIncomplete is called otherwise.
     */
    public interface InputListener {
        public void onInputComplete(String data);
        public void onInputIncomplete();
    }


    /**
     * Holds one box per character position, in display order, so the index of a box matches the
     * character index in editText.
     */
    private final List<TextView> digitViews = new ArrayList<>();
    private EditText editText;
    private InputListener listener;
    /**
     * Kept so that showKeyboard can look up the input method service.
     */
    private Context context;

    public VerifyEditText(Context context) {
        this(context, null);
    }

    public VerifyEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors delegate here, so initView runs once for each instance.
     */
    public VerifyEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        this.context = context;
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);

        // Attributes are read by index into the VerifyEditText styleable, so these indices must
        // follow that styleable's order.
        TypedArray styledAttrs = getContext().obtainStyledAttributes(attrs, R.styleable.VerifyEditText);
        emptyBackground = styledAttrs.getDrawable(0);
        filledBackground = styledAttrs.getDrawable
                (1);
        int textColor = styledAttrs.getColor(8,
                ContextCompat.getColor(context, android.R.color.black));
        int boxNums = styledAttrs.getInt(2, 4);
        int input_type = styledAttrs.getInt(4, InputType.TYPE_CLASS_NUMBER);
        int hideDelayed = styledAttrs.getInt(7, 200);
        int boxWidth = (int) styledAttrs.getDimension(10, 100);
        // A height of 0, the default, makes each box wrap its content in the layout below.
        int boxHeight = (int) styledAttrs.getDimension(3, 0);
        int boxMargin = (int) styledAttrs.getDimension(5, 50);
        // The text size is read in pixels and converted to sp for setTextSize; with scaledDensity
        // 2.0, the 14sp default becomes 28px and converts back to 14.
        float textsize = pxToSp(context, styledAttrs.getDimension(9, spToPx(context, 14f)));
        boolean isPassword = styledAttrs.getBoolean(6, false);
        styledAttrs.recycle();

        // At least two boxes are created, so a value of 1 or less becomes 2.
        boxNums = boxNums < 2 ? 2 : boxNums;

        editText = new EditText(context);
        editText.setInputType(input_type);//键盘输入类型
        // At only 1x1 pixel the EditText takes input without being visible, and the boxes show its
        // text instead.
        editText.setLayoutParams(new LayoutParams(1, 1));
        editText.setCursorVisible(false);//隐藏光标
        editText.setBackground(null);//设置隐藏编辑框背景
        // Limiting the length to the box count keeps typed positions inside digitViews, so the
        // get(start) call below stays in range.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(boxNums)});//设置字符长度
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                //输入
                if (!TextUtils.isEmpty(charSequence) && charSequence.length() == count) {
                    //如果edittext输入内容和当前的长度相同，则为edittext初始化时设置默认值
                    for (int i = 0; i < charSequence.length(); i++) {
                        // This branch runs when the whole text is set at once, for example by
                        // setText, and mirrors each character into its box in order.
                        TextView boxView = digitViews.get(i);
                        // When before is 0 nothing was replaced, so each box is filled; otherwise
                        // the same loop clears the boxes up to the new length.
                        if (before == 0) {
                            boxView.setText(charSequence.subSequence(i, i + 1));
                            if (isPassword) {
                                boxView.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                                // The character is first shown in plain form, then after
                                // hideDelayed milliseconds (200 by default) the box switches to
                                // masked display.
                                boxView.postDelayed(() -> boxView.setTransformationMethod(PasswordTransformationMethod.getInstance()), hideDelayed);
                            }
                            applyBackground(boxView, filledBackground);
                        } else {//删除
                            boxView.setText("");
                            applyBackground(boxView, emptyBackground);
                        }
                        // For a full-length text, only the last pass reports completion; for a
                        // shorter text, onInputIncomplete is called on every pass of the loop.
                        if (listener != null && charSequence.length() == digitViews.size()) {
                            if (i + 1 == count)
                                //文字长度为指定长度完成输入操作
                                listener.onInputComplete(charSequence.toString());
                        } else {
                            if (listener != null)
                                //文字长度为缺少指定长度未完成输入
                                listener.onInputIncomplete();
                        }
                    }
                } else {
                    // Single edits land here: typing "3" after "12" gives start 2, before 0 and
                    // count 1, which fills box 2, and deleting that character gives start 2 and
                    // before 1, which clears box 2; emptying the text also arrives here with start
                    // 0.
                    TextView boxView = digitViews.get(start);
                    if (before == 0) {
                        // For an append this is just the new character.
                        boxView.setText(charSequence.subSequence(start, charSequence.length()));
                        if (isPassword) {
                            boxView.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                            boxView.postDelayed(() -> boxView.setTransformationMethod(PasswordTransformationMethod.getInstance()), hideDelayed);
                        }
                        applyBackground(boxView, filledBackground);
                    } else {
                        boxView.setText("");
                        applyBackground(boxView, emptyBackground);
                    }
                    if (listener != null && charSequence.length() ==
                            digitViews.size()) {
                        listener.onInputComplete(charSequence.toString()); //文字长度为指定长度完成输入操作
                    } else {
                        if (listener != null)//文字长度为缺少指定长度未完成输入
                            listener.onInputIncomplete();
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        // The hidden EditText is added as the first child, so the boxes follow it in the
        // horizontal row.
        addView(editText);
        setOnClickListener((view) -> {
            onClickFocus(view);
        });
        for (int i = 0; i < boxNums; i++) {
            TextView textView = new TextView(context);
            textView.setTextSize(textsize);
            textView.setGravity(Gravity.CENTER);
            textView.setTextColor(textColor);
            LayoutParams params = new LayoutParams(boxWidth, boxHeight == 0 ? LayoutParams.WRAP_CONTENT : boxHeight);

            if (i == 0) {
                // The first box gets a left margin of -1, and each later box is spaced by
                // boxMargin (50 by default).
                params.leftMargin = -1;
            } else {
                params.leftMargin = boxMargin;
            }

            textView.setLayoutParams(params);
            // Boxes start with the empty background, and the TextWatcher switches it as characters
            // are added or removed.
            applyBackground(textView, emptyBackground);

            addView(textView);
            digitViews.add(textView);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The keyboard is shown 500 ms after attach, without requesting focus, unlike a tap.
        editText.postDelayed(() -> showKeyboard(), 500);
    }

    //点击获取焦点
    private void onClickFocus(View view) {
        editText.requestFocus();
        showKeyboard();
    }

    /**
     * Both conversions divide or multiply by scaledDensity and add 0.5 before truncating, which
     * rounds to the nearest integer.
     */
    private int pxToSp(Context context, float pxValue) {
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (pxValue / fontScale + 0.5f);
    }

    private int spToPx(Context context, float spValue) {
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }

    /**
     * A null drawable is ignored, so the box keeps its current background.
     */
    private void applyBackground(TextView textView, Drawable background) {
        if (background != null) {
            textView.setBackground(background);
        }
    }

    //设置默认显示内容
    public void setDefaultContent(String data) {
        // setText also runs the TextWatcher, so the boxes and the listener may already be updated
        // there before the loop below sets the boxes again.
        editText.setText(data);
        editText.requestFocus();
        // data must not be null, because toCharArray is called on it.
        char[] chars = data.toCharArray();
        // Text longer than the box count is cut to the box count, both here and by the length
        // filter. Boxes past the text are emptied, so a shorter text leaves no old digits behind.
        int charsLength = Math.min(chars.length, digitViews.size());
        for (int i = 0; i < digitViews.size(); i++) {
            String value = i < charsLength ? String.valueOf(chars[i]) : "";
            TextView boxView = digitViews.get(i);
            boxView.setText(value);
            applyBackground(boxView, i < charsLength ? filledBackground : emptyBackground);
        }
        if (listener != null && charsLength == digitViews.size())//文字长度为指定长度完成输入操作
            listener.onInputComplete(data.substring(0, charsLength));
    }

    //获取输入值
    public String getContent() {
        // Returns an empty string rather than null when nothing has been entered.
        return TextUtils.isEmpty(editText.getText()) ? ("") : editText.getText().toString();
    }


    //显示软键盘
    private void showKeyboard() {
        InputMethodManager inputMethod = (InputMethodManager)
                context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_FORCED asks the input method to show the keyboard for editText even without an
        // explicit user request.
        inputMethod.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
    }


}
