/*
 * Demo screen that shows one PrimaryCtaProgressButton and switches its spinner on and off on each
 * tap.
 */
package com.obvavan.style;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.obvavan.style.widgets.PrimaryCtaProgressButton;

public class MainActivity extends Activity {

    PrimaryCtaProgressButton progressButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        progressButton = (PrimaryCtaProgressButton) findViewById(R.id.mainactivity_primary_cat_progress_button);
        progressButton.setText("Progress button");
        progressButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Visibility of the public progressBar field decides the direction: VISIBLE hides
                // the progress, and GONE or INVISIBLE shows it.
                boolean showing = progressButton.progressBar.getVisibility() == View.VISIBLE;
                if(showing)
                    progressButton.hideProgress();
                else
                    progressButton.showProgress();
            }
        });
    }
}
