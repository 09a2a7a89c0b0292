/*
 * Builds a horizontal row of single-character EditText boxes for entering a code, configured from
 * XML attributes read once at construction. init reads the styled attributes, creates one box per
 * field, and wires a text watcher and key listener to each box unless the view is read-only.
 * Typing one character moves focus forward and checks whether all boxes are full, and then the
 * registered completion listener receives the joined code. Backspace in an empty box steps back
 * and clears the previous box. The editTexts array, indexed by field position, is the shared state
 * the inner classes use to reach neighbouring boxes.
 */
package com.CyriNix.main.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.CyriNix.main.R;

import java.lang.reflect.Field;

public class CustomOtpView extends LinearLayout {

    /**
     * Holds the boxes in left-to-right order; index i here matches the index given to that box's
     * watcher and key listener, which is how they find their neighbours.
     */
    private EditText[] editTexts;
    /**
     * Read once in init and fixes the array length; setOtpValue and the watchers compare against
     * it, so changing it later would put them out of step with editTexts.
     */
    private int numberOfFields;
    private int textColor;
    private int cursorColor;
    private Drawable fieldBackground;
    private int fieldWidth;
    private int fieldHeight;
    private int fieldSpacing;
    private int inputType;
    private float textSize;
    private Typeface typeface;
    /**
     * Initial code from XML; it is applied only after all boxes and listeners exist.
     */
    private String otpValue;
    private boolean isReadOnly;

    private OnOtpCompletionListener onOtpCompletionListener;

    public CustomOtpView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // Attributes are read through the theme so styled values resolve; the TypedArray must be
        // recycled after use, hence the finally block.
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.CustomOtpView, 0, 0);
        try {
            numberOfFields = a.getInt(R.styleable.CustomOtpView_numberOfFields, 4);
            textColor = a.getColor(R.styleable.CustomOtpView_textColor, Color.BLACK);
            cursorColor = a.getColor(R.styleable.CustomOtpView_cursorColor, Color.BLACK);
            fieldBackground = a.getDrawable(R.styleable.CustomOtpView_fieldBackground);
            // Defaults are raw pixels: with no attribute, each box is 100 x 100 px with 8 px
            // margins on every side, so adjacent boxes sit 16 px apart.
            fieldWidth = a.getDimensionPixelSize(R.styleable.CustomOtpView_fieldWidth, 100);
            fieldHeight = a.getDimensionPixelSize(R.styleable.CustomOtpView_fieldHeight, 100);
            fieldSpacing = a.getDimensionPixelSize(R.styleable.CustomOtpView_fieldSpacing, 8);
            inputType = a.getInt(R.styleable.CustomOtpView_android_inputType, EditorInfo.TYPE_CLASS_NUMBER);
            int textStyle = a.getInt(R.styleable.CustomOtpView_android_textStyle, Typeface.NORMAL);
            // getDimension already returns pixels, which is why the size is later applied with
            // COMPLEX_UNIT_PX; the 16f default is therefore 16 px, not 16 sp.
            textSize = a.getDimension(R.styleable.CustomOtpView_textSize, 16f);
            typeface = Typeface.defaultFromStyle(textStyle);
            otpValue = a.getString(R.styleable.CustomOtpView_otpValue);
            isReadOnly = a.getBoolean(R.styleable.CustomOtpView_isReadOnly, false);
        } finally {
            a.recycle();
        }

        setOrientation(HORIZONTAL);
        editTexts = new EditText[numberOfFields];
        for (int i = 0; i < numberOfFields; i++) {
            EditText editText = new EditText(context);
            LayoutParams params = new LayoutParams(fieldWidth, fieldHeight);
            params.setMargins(fieldSpacing, fieldSpacing, fieldSpacing, fieldSpacing);
            editText.setLayoutParams(params);
            editText.setInputType(inputType);
            // setMaxLines limits lines, not characters, so a box can still hold more than one
            // character; the watcher reacts only to exactly one.
            editText.setMaxLines(1);
            editText.setTextColor(textColor);
            editText.setTypeface(typeface);
            editText.setTextAlignment(TEXT_ALIGNMENT_CENTER);
            editText.setPadding(16,16,16,16);
            editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

            if (fieldBackground != null) {
                editText.setBackground(fieldBackground);
            }
            // Set the cursor drawable through the hidden TextView field
            try {
                Field field = TextView.class.getDeclaredField("mCursorDrawableRes");
                field.setAccessible(true);
                field.set(editText, R.drawable.cursor_drawable);
            } catch (Exception e) {
            }

            // Read-only boxes cannot take focus or clicks, and below they also get no watcher or
            // key listener, so they only display a value.
            if (isReadOnly) {
                editText.setFocusable(false);
                editText.setClickable(false);
            }

            editTexts[i] = editText;
            addView(editText);

            if (!isReadOnly) {
                // Each listener captures its own index i so it knows which neighbour to move to.
                editText.addTextChangedListener(new GenericTextWatcher(editText, i));
                editText.setOnKeyListener(new GenericKeyListener(editText, i));
            }
        }

        // Because listeners are already attached, setting the initial value runs the watchers and
        // moves focus along the boxes; no completion listener can be registered yet, so nothing is
        // notified.
        if (otpValue != null) {
            setOtpValue(otpValue);
        }
    }

    /**
     * Puts one character into each box in order. Each setText fires that box's watcher in an
     * editable view, so the completion listener may be called during the loop as soon as every box
     * holds exactly one character.
     */
    public void setOtpValue(String otp) {
        // A length mismatch, such as "123" for four boxes, is rejected before any box changes.
        if (otp.length() != numberOfFields) {
            throw new IllegalArgumentException("OTP length must be equal to number of fields");
        }
        for (int i = 0; i < numberOfFields; i++) {
            editTexts[i].setText(String.valueOf(otp.charAt(i)));
        }
    }

    public String getOtpValue() {
        return getOtp();
    }

    public void setOnOtpCompletionListener(OnOtpCompletionListener listener) {
        this.onOtpCompletionListener = listener;
    }

    /**
     * The code counts as complete only when every box holds exactly one character; an empty box or
     * one with two characters ends the scan early.
     */
    private void checkIfComplete() {
        boolean complete = true;
        for (EditText editText : editTexts) {
            if (editText.getText().length() != 1) {
                complete = false;
                break;
            }
        }
        if (complete && onOtpCompletionListener != null) {
            onOtpCompletionListener.onOtpComplete(getOtp());
        }
    }

    private class GenericTextWatcher implements TextWatcher {
        private final EditText currentView;
        private final int index;

        GenericTextWatcher(EditText editText, int index) {
            this.currentView = editText;
            this.index = index;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (s.length() == 1) { // Moving the cursor to the next field
                // The last box has no successor, so focus stays there; the completion check still
                // runs from every box, since boxes can be filled in any order.
                if (index < numberOfFields - 1) {
                    editTexts[index + 1].requestFocus();
                }
                checkIfComplete();
            }
        }
    }

    private class GenericKeyListener implements OnKeyListener {
        private final EditText currentView;
        private final int index;

        GenericKeyListener(EditText editText, int index) {
            this.currentView = editText;
            this.index = index;
        }

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Only ACTION_DOWN is handled, so one key press acts once rather than on both down and
            // up.
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (keyCode == KeyEvent.KEYCODE_DEL) {
                    // Example with four boxes holding "1", "2", "", "": backspace in empty box 2
                    // focuses box 1 and clears its "2", leaving "1". Deleting inside a non-empty
                    // box is left to the EditText's own handling.
                    if (currentView.getText().length() == 0 && index > 0) {
                        editTexts[index - 1].requestFocus();
                        editTexts[index - 1].setText(""); // Clear the text of the previous field when backspacing into it
                        // Returning false leaves the event unconsumed, so the default key handling
                        // still runs.
                        return false;
                    }
                }
            }
            return false;
        }
    }

    public interface OnOtpCompletionListener {
        void onOtpComplete(String otp);
    }

    /**
     * Joins every box's text in order; empty boxes add nothing, so the result can be shorter than
     * numberOfFields, for example "1", "" and "3" give "13".
     */
    public String getOtp() {
        StringBuilder otpBuilder = new StringBuilder();
        for (EditText editText : editTexts) {
            otpBuilder.append(editText.getText().toString());
        }
        return otpBuilder.toString();
    }
}
