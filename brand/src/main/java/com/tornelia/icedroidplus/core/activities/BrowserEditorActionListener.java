package com.tornelia.icedroidplus.core.activities;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

class BrowserEditorActionListener implements TextView.OnEditorActionListener {
    // region fields (1)

    final BrowserIceActivity activity;

    // endregion fields

    // region constructors (1)

    BrowserEditorActionListener(BrowserIceActivity activity) {
        this.activity = activity;
    }

    // endregion constructors

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean handled = false;

        // Only the Go action is consumed. Any other action returns false so default handling
        // applies.
        if (actionId == EditorInfo.IME_ACTION_GO) {
            String url = this.activity.addressField.getText().toString();
            // Text that already has a scheme is loaded unchanged.
            if (!url.startsWith("http://") && !url.startsWith("https://")) {
                boolean doesContain = false;
                for (String suffix : BrowserIceActivity.DOMAIN_SUFFIXES) {
                    if (url.endsWith(suffix)) {
                        doesContain = true;
                        break;
                    }
                }

                if (doesContain) {
                    url = "http://" + url;
                } else {
                    try {
                        // URLEncoder turns spaces into "+", so "cat food" is sent as q=cat+food.
                        url = "http://www.google.com/search?q=" + URLEncoder.encode(url, "UTF-8") + "&safe=active";
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
            }

            // The field is overwritten with the final address, showing the user what was actually
            // loaded.
            this.activity.addressField.setText(url);
            this.activity.webView.loadUrl(url);
            this.activity.addressField.clearFocus();
            // Hides the keyboard once the address is submitted.
            InputMethodManager imm = (InputMethodManager) this.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(this.activity.addressField.getWindowToken(), 0);
            handled = true;
        }
        return handled;
    }
}
