/*
 * Feeds a RecyclerView menu with one header row followed by one row per menu item, so position 0
 * is the header and item i sits at position i + 1. The header carries a reservation button plus
 * check-in and check-out buttons. Their text, visibility and click listeners come from the owning
 * ChinaMenuView. Each content row stores its item's id as a view tag, and a click hands that id
 * back to the menu view, which decides the action. The context must be an Activity, because the
 * reservation click casts it to one.
 */
package com.obvavan.mobile.adapters;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.obvavan.mobile.utilities.BrandIceDescriptions;
import com.obvavan.mobile.utilities.MenuButtonItem;
import com.obvavan.mobile.utilities.listeners.OnDataLoadedListener;
import com.obvavan.mobile.viewmodels.GlobalMenuViewModel;
import com.obvavan.mobile.widget.ChinaMenuView;
import com.obvavan.mobileapp.china.R;
import com.obvavan.style.widgets.PrimaryCtaProgressButton;

import java.util.List;

public class ChinaMenuViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View-type codes returned by getItemViewType and switched on in both onCreateViewHolder and
     * onBindViewHolder.
     */
    private final int HEADER = 0;
    private final int CONTENT = 1;
    ChinaMenuView mMenuView;
    Context mContext;

    private List<MenuButtonItem> mMenuItems;

    public ChinaMenuViewAdapter(Context Context, List<MenuButtonItem> menuItemList, ChinaMenuView menuView) {
        this.mContext = Context;
        this.mMenuView = menuView;
        this.mMenuItems = menuItemList;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view;
        RecyclerView.ViewHolder viewHolder;

        switch (viewType) {
            case HEADER:
                view = inflater.inflate(R.layout.global_menu_header_china, parent, false);
                viewHolder = new HeadHolder(view);
                break;
            case CONTENT:
            // Any type other than HEADER falls through to the content layout, so an unexpected
            // code still yields a ContentHolder.
            default:
                view = inflater.inflate(R.layout.global_menu_item_china, parent, false);
                viewHolder = new ContentHolder(view);
                break;
        }
        return viewHolder;


    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        switch (getItemViewType(position)) {
            case HEADER:
                configureHeaderView((HeadHolder) holder);
                break;

            case CONTENT:
                configureContentView((ContentHolder) holder, mMenuItems.get(position - 1));  // menu list item starts from 0 but recycler view starts from 1
                break;
            default:
                break;

        }


    }


    @Override
    public int getItemCount() {
        // The extra row is the header, so an empty item list still shows one row, and five items
        // give a count of six.
        return mMenuItems.size() + 1;
    }


    // Determines the view type for the given position.
    @Override

    public int getItemViewType(int position) {

        // Only the first position is the header, and every later position maps to a menu item.
        return position == 0 ? HEADER : CONTENT;
    }

    public void configureContentView(ContentHolder holder, MenuButtonItem item) {

        holder.mButton.setText(item.getName());
        holder.mImageButton.setImageResource(item.getDrawableResId());
        // The id is kept on the view so the listener reads it from the clicked view, not from a
        // captured item, and a rebound row reports its current item.
        holder.mContentView.setTag(R.id.global_menu_item_id, item.getId());
        holder.mContentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMenuView.handleMenuItemClickAction(v.getTag(R.id.global_menu_item_id).toString());
            }
        });

    }

    public void configureHeaderView(final HeadHolder holder) {

        holder.mMakeReservation.setText(BrandIceDescriptions.get("menu", "makeReservation"));
        holder.mMakeReservation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh view model is built on each click, so no state carries over between
                // taps.
                final GlobalMenuViewModel mViewModel = new GlobalMenuViewModel();

                // When offline, the view model shows its error and the click ends before any
                // progress is shown.
                if (mViewModel.showErrorIfOffline(mContext)) {
                    return;
                }
                holder.mMakeReservation.showProgress();
                // The cast requires the adapter to be constructed with an Activity context, or it
                // throws ClassCastException on click.
                mViewModel.navigateToMakeReservation((Activity) mContext, new OnDataLoadedListener() {
                    @Override
                    public void dataLoaded() {
                        // Both the success and the error callback hide the progress, so the button
                        // does not stay in its loading state either way.
                        holder.mMakeReservation.hideProgress();
                    }

                    @Override
                    public void error() {
                        holder.mMakeReservation.hideProgress();
                    }
                });
            }
        });

        // Visibility is set in both branches because a rebound header must not keep a button shown
        // from an earlier bind.
        if (mMenuView.isCheckInAvailable()) {


            holder.mCheckIn.setText(mMenuView.getCheckInLabel());
            holder.mCheckIn.setOnClickListener(mMenuView.mOnCheckInListener);

            holder.mCheckIn.setVisibility(View.VISIBLE);

        } else {

            holder.mCheckIn.setVisibility(View.GONE);

        }

        if (mMenuView.isCheckOutAvailable()) {


            holder.mCheckout.setText(mMenuView.getCheckOutLabel());
            holder.mCheckout.setOnClickListener(mMenuView.mOnCheckoutListener);

            holder.mCheckout.setVisibility(View.VISIBLE);

        } else {

            holder.mCheckout.setVisibility(View.GONE);

        }

    }

    /**
     * Row holder for a menu item, with its label, icon and the clickable container.
     */
    public class ContentHolder extends RecyclerView.ViewHolder {
        @InjectView(R.id.menu_button)
        TextView mButton;

        @InjectView(R.id.button_image)
        ImageView mImageButton;

        @InjectView(R.id.menu_button_container)
        View mContentView;


        public ContentHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
        }
    }

    /**
     * Holder for the single header row, with the reservation button and the check-in and check-out
     * buttons.
     */
    public class HeadHolder extends RecyclerView.ViewHolder {
        @InjectView(R.id.fragglobalmenu_make_reservation)
        PrimaryCtaProgressButton mMakeReservation;

        @InjectView(R.id.fragglobalmenuchina_check_in)
        Button mCheckIn;

        @InjectView(R.id.fragglobalmenuchina_check_out)
        Button mCheckout;


        public HeadHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
        }
    }
}
