/*
 * Builds the information cards for a property, filtering the property's pages once in the
 * constructor by card type, language and the current user. Each kept card is then bound to a row
 * with an image, a title and a white chevron. Images load through the shared Picasso instance when
 * a URL is present, and each row gets a touch listener tied to the parent list.
 */
package com.obvavan.mobile.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvavan.mobile.FSApplication;
import com.obvavan.mobile.base.BaseAdapter;
import com.obvavan.mobile.domain.Property;
import com.obvavan.mobile.domain.PropertyInformationPage;
import com.obvavan.mobile.enums.CardType;
import com.obvavan.mobile.enums.PropertyType;
import com.obvavan.mobile.utilities.BrandCache;
import com.obvavan.mobile.utilities.FSIceImageManager;
import com.obvavan.mobile.utilities.ReservationRules;
import com.obvavan.mobile.utilities.ThemeUtils;
import com.obvavan.mobileapp.china.R;
import com.tornelia.icedroidplus.core.utility.listeners.ListActiveOnTouchListener;

import java.util.ArrayList;
import java.util.List;

import butterknife.ButterKnife;

public class PropertyInformationPageAdapter extends BaseAdapter<PropertyInformationPage> {

    public static final String TAG = "PropertyInformationPageAdapter";
    /**
     * Add the provided pages that apply to the property and the user; offers and unknown cards
     * are left out when the instance is Chinese.
     *
     * @param context       context of the instance.
     * @param property      the property for which the cards will be displayed.
     */
    public PropertyInformationPageAdapter(Context context, Property property) {
        // The base class first receives the full page list, which is replaced by the filtered list
        // at the end of the constructor.
        super(context, property.getPropertyInformationPages());

        List<PropertyInformationPage> cardList = new ArrayList<>();
        boolean isChinese = false;

        // Chinese mode needs both mIsZHLiteProperty set and Chinese selected as the app language.
        if (property.mIsZHLiteProperty && FSApplication.isChineseLanguageSelected()) {
            isChinese = true;
        }

        boolean isGuestResidential = BrandCache.getInstance().getUserModel().isResidentialGuest();
        boolean isNewBuild = PropertyType.NEW_BUILD_RESIDENCE.equals(property.mType);

        for(PropertyInformationPage currentCard : property.getPropertyInformationPages()) {
            // A card is dropped when its type is null or MAP; when it is DEEP_LINK and the user is
            // not a residential guest; when it is OFFERS or UNKNOWN in Chinese mode; or when it is
            // RESIDENCE_INFORMATION for a residence property that is not a new build and the user
            // is not a residential guest. The null test comes first so the MAP comparison never
            // runs on null. Example: a non-guest viewing a non-new-build residence in Chinese mode
            // sees no DEEP_LINK, OFFERS, UNKNOWN or RESIDENCE_INFORMATION cards.
            if (currentCard.mType == null ||
                currentCard.mType.equals(CardType.MAP) ||
                (CardType.DEEP_LINK.equals(currentCard.mType) && !isGuestResidential) ||
                (CardType.OFFERS.equals(currentCard.mType) && isChinese) ||
                (CardType.RESIDENCE_INFORMATION.equals(currentCard.mType) && !isNewBuild &&
                 !isGuestResidential && ReservationRules.isResidenceProperty(property.mType)) ||
                (CardType.UNKNOWN.equals(currentCard.mType) && isChinese)) {
                // skip current card.
            } else {
                cardList.add(currentCard);
            }
        }
        mItems = cardList;
    }

    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {

        final Holder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_card, null);
            holder = new Holder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        if(!TextUtils.isEmpty(get(position).mImageUrl)) {
            FSIceImageManager.getInstance().getPicasso(mContext).load(get(position).mImageUrl).into(holder.mImage);
        } else {
            // Resource 0 clears the image so a recycled row does not keep the previous card's
            // picture.
            holder.mImage.setImageResource(0);
        }
        holder.mTitle.setText(get(position).mTitle);
        holder.mChevron.setImageDrawable(ThemeUtils.colorDrawable(mContext, R.drawable.ic_chevron, R.color.white));

        convertView.setOnTouchListener(new ListActiveOnTouchListener((AbsListView)parent, position, 0.01f));

        return convertView;
    }

    static class Holder {
        ImageView mImage;

        TextView mTitle;

        ImageView mChevron;

        public Holder(View convertView) {
            ButterKnife.inject(this, convertView);
        }
    }
}
