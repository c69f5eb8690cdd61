package com.obvavan.mobile.activities;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import butterknife.ButterKnife;

import com.obvavan.mobile.adapters.MediaDisplayAdapter;
import com.obvavan.mobileapp.china.R;
import com.google.android.youtube.player.YouTubeBaseActivity;

import java.util.ArrayList;

/**
 * Shows the passed media list in a swipeable pager, starting at the given index.
 */
public class MediaDisplayActivity extends YouTubeBaseActivity {

    public static final String TAG = "MediaDisplayActivity";

    ViewPager mViewPager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_media_display);
        ButterKnife.inject(this);

        // Index defaults to 0 when the extra is absent.
        int initialIndex = getIntent().getIntExtra("index", 0);
        ArrayList heroMediaList = getIntent().getParcelableArrayListExtra("mediaList");
        MediaDisplayAdapter mediaDisplayAdapter = new MediaDisplayAdapter(getFragmentManager(), heroMediaList);
        mViewPager.setAdapter(mediaDisplayAdapter);
        // Offset by half of the loops so there are pages on both sides of the start; the offset is
        // whole loops, so the page still shows the item at the index. For example, with 3 items and
        // LOOPS_COUNT 100, index 2 opens page 152.
        mViewPager.setCurrentItem(initialIndex + heroMediaList.size() * (MediaDisplayAdapter.LOOPS_COUNT / 2));
    }


    @Override
    public void finish() {
        super.finish();
        // Replaces the default exit transition with a fade.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }
}
