/*
 * Binds the seven child views of a MainDestinationCard to the views with matching ids under a
 * source. These are three containers for the nearby states, their texts, and the destination
 * search container and text. Each lookup is required, so a layout missing any of these ids fails
 * injection. reset nulls all seven fields.
 */
package com.obvavan.mobile.widget;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

import com.obvavan.mobileapp.china.R;

public class MainDestinationCard$$ViewInjector<T extends MainDestinationCard> implements Injector<T> {
    @Override
    public void inject(Finder finder, final T target, Object source) {
        View view;
        // mNearby is a LinearLayout, so whichever layout the card inflates must use a LinearLayout
        // for this id.
        view = finder.findRequiredView(source, R.id.itemmain_destinationcard_nearby_container, "field 'mNearby'");
        target.mNearby = finder.castView(view, R.id.itemmain_destinationcard_nearby_container, "field 'mNearby'");
        view = finder.findRequiredView(source, R.id.itemmain_destinationcard_nearby_text, "field 'mNearbyText'");
        target.mNearbyText = finder.castView(view, R.id.itemmain_destinationcard_nearby_text, "field 'mNearbyText'");
        // The error container and its text are bound separately, so callers can swap the text
        // while hiding or showing the container.
        view = finder.findRequiredView(source, R.id.itemmain_destinationcard_nearbyerror_container, "field 'mNearbyError'");
        target.mNearbyError = finder.castView(view, R.id.itemmain_destinationcard_nearbyerror_container, "field 'mNearbyError'");
        view = finder.findRequiredView(source, R.id.itemmain_destinationcard_nearbyerror_text, "field 'mNearbyErrorText'");
        target.mNearbyErrorText = finder.castView(view, R.id.itemmain_destinationcard_nearbyerror_text, "field 'mNearbyErrorText'");
        // Only a container is bound for the progress state; no text field exists for it.
        view = finder.findRequiredView(source, R.id.itemmain_destinationcard_nearbyprogress_container, "field 'mNearbyProgress'");
        target.mNearbyProgress = finder.castView(view, R.id.itemmain_destinationcard_nearbyprogress_container, "field 'mNearbyProgress'");
        // The search container and its text make up the last pair. Together with the nearby, error
        // and progress groups, these are all seven fields.
        view = finder.findRequiredView(source, R.id.itemmain_destinationcard_destinationsearch_container, "field 'mDestinationSearch'");
        target.mDestinationSearch = finder.castView(view, R.id.itemmain_destinationcard_destinationsearch_container, "field 'mDestinationSearch'");
        view = finder.findRequiredView(source, R.id.itemmain_destinationcard_destinationsearch_text, "field 'mDestinationSearchText'");
        target.mDestinationSearchText = finder.castView(view, R.id.itemmain_destinationcard_destinationsearch_text, "field 'mDestinationSearchText'");
    }

    /**
     * Nulls the same seven fields that inject sets.
     */
    @Override
    public void reset(T target) {
        target.mNearby = null;
        target.mNearbyText = null;
        target.mNearbyError = null;
        target.mNearbyErrorText = null;
        target.mNearbyProgress = null;
        target.mDestinationSearch = null;
        target.mDestinationSearchText = null;
    }
}
