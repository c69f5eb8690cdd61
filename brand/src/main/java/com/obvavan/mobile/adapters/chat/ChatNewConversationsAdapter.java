/*
 * Shows a mixed list of Reservation and Property objects in one RecyclerView, with one row layout
 * per type. getItemViewType maps each item's class to a section constant, and onCreateViewHolder
 * inflates the matching layout into a ReservationViewHolder or PropertyViewHolder.
 * onBindViewHolder routes the same type to configReservationContent or configPropertyContent,
 * which fill the texts and make the row container report its position to the OnItemClickListener.
 * updateItems swaps in a new list and redraws every row.
 */
package com.obvavan.mobile.adapters.chat;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obvavan.mobile.FSApplication;
import com.obvavan.mobile.domain.Property;
import com.obvavan.mobile.domain.Reservation;
import com.obvavan.mobile.utilities.listeners.OnItemClickListener;
import com.obvavan.mobileapp.china.R;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

import org.joda.time.LocalDateTime;

public class ChatNewConversationsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * These values serve as RecyclerView view types, so getItemViewType, onCreateViewHolder and
     * onBindViewHolder must agree on them.
     */
    private final int RESERVATION_SECTION = 0;
    private final int PROPERTY_SECTION = 1;

    private List<Object> mItems;
    OnItemClickListener mOnItemClickListener;
    /**
     * Chosen once in the constructor from FSApplication's language setting; a later language
     * change does not reach an existing adapter.
     */
    private Locale mLocale;

    public ChatNewConversationsAdapter(List<Object> items, OnItemClickListener onItemClickListener) {
        super();
        mItems = items;
        mOnItemClickListener = onItemClickListener;
        mLocale = FSApplication.isChineseLanguageSelected() ? Locale.CHINESE : Locale.ENGLISH;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());

        switch (viewType) {
            case RESERVATION_SECTION: {
                View view = layoutInflater.inflate(R.layout.item_chat_new_conversations_reservation, parent, false);
                viewHolder = new ReservationViewHolder(view);
                break;
            }

            case PROPERTY_SECTION: {
                View view = layoutInflater.inflate(R.layout.item_chat_new_conversations_property, parent, false);
                viewHolder = new PropertyViewHolder(view);
                break;
            }

            default:
                break;
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The view type is recomputed from the item, so each cast matches the holder that
        // onCreateViewHolder built for that type.
        switch (getItemViewType(position)) {
            case RESERVATION_SECTION:
                configReservationContent((ReservationViewHolder) holder, position);
                break;

            case PROPERTY_SECTION:
                configPropertyContent((PropertyViewHolder) holder, position);
                break;

            default:
                break;
        }
    }

    /**
     * Replaces the list reference wholesale; notifyDataSetChanged rebinds every visible row, which
     * also refreshes the positions captured by click listeners.
     */
    public void updateItems(List<Object> items) {
        mItems = items;
        notifyDataSetChanged();
    }

    public List<Object> getItems() {
        return mItems;
    }

    private void configReservationContent(ReservationViewHolder viewHolder, final int position) {

        Reservation reservation = (Reservation) getItem(position);
        if (reservation != null) {
            // Prefixes the confirmation number with "#", so 12345 shows as "#12345".
            viewHolder.mReservationNumberText.setText("#" + reservation.mConfirmationNumber);
            viewHolder.mPropertyText.setText(reservation.getPropertyName());

            // Each end of the stay is formatted separately and joined with " - ", giving a short
            // month name and day for arrival and departure.
            String reservationDate = formatDate(reservation.mArrivalDate) + " - " + formatDate(reservation.mDepartureDate);
            viewHolder.mReservationDate.setText(reservationDate);

            viewHolder.mContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports the position captured when this row was bound, not a position read
                    // at click time.
                    mOnItemClickListener.onItemClick(position);
                }
            });
        }
    }

    /**
     * Parses the string with Joda LocalDateTime, then prints it as a short month name and
     * day-of-month using mLocale. A new SimpleDateFormat is built on each call.
     */
    public String formatDate(String dateStriingToParse) {

        LocalDateTime localDate = new LocalDateTime(dateStriingToParse);

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MMM d", mLocale);
        // toDate interprets the local date-time in the default time zone, so the printed day
        // matches the parsed day.
        return simpleDateFormat.format(localDate.toDate());
    }

    private void configPropertyContent(PropertyViewHolder viewHolder, final int position) {

        Property property = (Property) getItem(position);
        if (property != null) {
            viewHolder.mPropertyText.setText(property.mName);
            viewHolder.mContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickListener.onItemClick(position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mItems == null ? 0 : mItems.size();
    }

    public Object getItem(int position) {
        // Positions at or past the end, or any position when mItems is null, return null.
        return position < getItemCount() ? mItems.get(position) : null;
    }

    @Override
    public int getItemViewType(int position) {
        Object item = getItem(position);

        if (item != null) {
            if (item instanceof Reservation) {
                return RESERVATION_SECTION;
            } else if (item instanceof Property) {
                return PROPERTY_SECTION;
            }
        }

        // Items that are neither a Reservation nor a Property fall back to the base adapter's
        // default type, 0, which equals RESERVATION_SECTION.
        return super.getItemViewType(position);
    }

    /**
     * Holder for a reservation row; its constructor has ButterKnife fill the four fields from the
     * inflated layout.
     */
    public class ReservationViewHolder extends RecyclerView.ViewHolder {

        TextView mReservationNumberText;

        TextView mPropertyText;

        TextView mReservationDate;

        View mContainer;

        public ReservationViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
        }
    }

    /**
     * Holder for a property row, which carries only the property name and the clickable container.
     */
    public class PropertyViewHolder extends RecyclerView.ViewHolder {

        TextView mPropertyText;

        View mContainer;

        public PropertyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
        }
    }

}
