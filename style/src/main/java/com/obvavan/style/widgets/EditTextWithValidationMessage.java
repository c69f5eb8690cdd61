package com.obvavan.style.widgets;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvavan.style.R;

/**
 * An edit field with its error message written under it rather than as a mark inside it.
 */
public class EditTextWithValidationMessage extends LinearLayout {

    FsEditText input;
    TextView errorText;

    public EditTextWithValidationMessage(Context context) {
        super(context);
        initViews();
    }

    public EditTextWithValidationMessage(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public EditTextWithValidationMessage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    private void initViews() {
        setOrientation(VERTICAL);
        LayoutInflater.from(getContext()).inflate(R.layout.edittext_with_validation_message, this);
        input = (FsEditText) findViewById(R.id.edittext_with_validation_input);
        errorText = (TextView) findViewById(R.id.edittext_with_validation_error_text);
    }

    /**
     * Gives the inner field an id of its own, so two of these on one screen keep their text apart.
     */
    public void setEditTextId(int id) {
        input.setId(id);
    }

    /**
     * From now on, an edit clears the error mark and hides the message.
     */
    public void setup() {
        input.setup();
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                errorText.setVisibility(View.GONE);
            }
        });
    }

    public String getText() {
        return input.getText().toString();
    }

    public void setHint(String hint) {
        input.setHint(hint);
    }

    public void setError(String message) {
        input.setError("");
        errorText.setText(message);
        errorText.setVisibility(View.VISIBLE);
    }
}
