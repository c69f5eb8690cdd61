/*
 * Lets a list page in the room detail pager drive a shared collapsing header. setup adds a blank,
 * unselectable list header as tall as the rise limit, so the rows start below the overlaid header.
 * On each scroll it stores in the activity's CoordinatedHeader how far that header should shift,
 * keyed by this page's index. setup must run after the activity layout holding the header and its
 * anchor exists.
 */
package com.obvavan.mobile.fragments.accommodations;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.obvavan.mobile.fragments.ViewPagerFragment;
import com.obvavan.mobile.widget.CoordinatedHeader;
import com.obvavan.mobileapp.china.R;

public class RoomBaseFragment extends ViewPagerFragment {
    public void setup(ListView listView, final int index, final int riseLimit) {
        View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.room_detail_fake_header, listView, false);
        headerView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, riseLimit));
        listView.addHeaderView(headerView, null, false);

        final CoordinatedHeader header = (CoordinatedHeader) getActivity().findViewById(R.id.fragroomdetail_header);
        final View anchor = getActivity().findViewById(R.id.fragroomdetail_sticker_header);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The header may rise by at most its height minus the anchor that stays visible;
                // for example, a 600 px header and a 150 px anchor give 450.
                int adjust = header.getHeight() - anchor.getHeight();
                // While the blank header row is still on screen, the offset follows its top edge,
                // capped at adjust: a top at -200 stores -200, and a top at -500 stores -450. Once
                // that row has scrolled away, the header is held fully raised.
                if (firstVisibleItem == 0) {
                    View child = view.getChildAt(firstVisibleItem);
                    if (child != null) {
                        float y = Math.min(-((float) child.getY()), adjust);
                        header.storeCoordinate(index, -y);
                    }
                } else {
                    header.storeCoordinate(index, -adjust);
                }
            }
        });

    }
}
