/*
 * Shows one entry of the shared AdvertisingInfo ad list in a dimmed dialog and lets the user page
 * through the entries with back and forward buttons or a horizontal swipe. currentIndex is the
 * only cursor. onCreate seeds it from the arguments, changeAnnouncement moves it, and
 * showAnnouncement renders the ad it points at. Each render outside a configuration-change rebind
 * lowers that ad's perUser count by one and reports a view to the advertising web service on a
 * background thread. Pressing the more button opens the ad's link and reports a click the same
 * way.
 */
package com.tornelia.icedroidplus.core.fragments;

import android.animation.Animator;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.tornelia.android.widget.ButtonPlus;
import com.tornelia.android.widget.TextViewPlus;
import com.tornelia.icedroidplus.core.R;
import com.tornelia.icedroidplus.core.activities.BrowserIceActivity;
import com.tornelia.icedroidplus.core.domain.AdvertisingInfo;
import com.tornelia.icedroidplus.core.domain.GuestUserInfo;
import com.tornelia.icedroidplus.core.global.domain.PropertyLanguage;
import com.tornelia.icedroidplus.core.global.utility.GlobalSettings;
import com.tornelia.icedroidplus.core.global.utility.IceImageManager;
import com.tornelia.icedroidplus.core.global.utility.IceLogger;
import com.tornelia.icedroidplus.core.global.utility.Utility;
import com.tornelia.icedroidplus.core.utility.IceDescriptions;
import com.tornelia.icedroidplus.core.utility.XMLBuilder;
import com.tornelia.icedroidplus.core.utility.listeners.SimpleAnimatorListener;

import java.net.URL;

/**
 * This is the dialog fragment for the various details of an announcement that can be shown.
 */
public class AnnouncementDetailDialogFragment extends BaseIceDialogFragment {
    //#region POJO fields

    private TextViewPlus titleText;
    private TextViewPlus subtitleText;
    private ImageView imageView;
    private ButtonPlus moreButton;
    /**
     * Position in AdvertisingInfo.getInstance().ads; every handler reads the ad at this index, so
     * it must stay within 0 to size minus 1.
     */
    int currentIndex = 0;

    //#endregion

    //#region Extra fields

    Button backButton;
    /**
     * Bound in initViews; the swipe handler reuses the click handlers of both arrows through
     * performClick, and both are hidden when the list holds one ad or none.
     */
    Button forwardButton;
    private Button closeButton;

    //endregion

    //#region Lifecycle Methods

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        if (getArguments() != null) {
            // getInt yields 0 when the key is absent, so a dialog opened without an index starts
            // at the first ad.
            currentIndex = getArguments().getInt("announcementIndex");
        }
    }

    @Override
    protected final void updateLabels() {
        // Called by the base class right after initViews and again whenever descriptions finish
        // loading, so moreButton is already bound here.
        moreButton.setText(IceDescriptions.getDescription("announcements", "moreLabel"));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Builds rootView and runs initViews before the window setup below, so the first ad is
        // rendered, counted and reported during this call.
        super.createContentView(inflater, R.layout.announcement_details_dialog_fragment_layout);

        WindowManager.LayoutParams layoutParams = getDialog().getWindow().getAttributes();
        // 0.90 darkens the activity behind the dialog strongly; it only takes effect together with
        // FLAG_DIM_BEHIND, which is added below.
        layoutParams.dimAmount = 0.90f;
        getDialog().getWindow().setAttributes(layoutParams);
        getDialog().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // Taps outside the content do not dismiss the dialog, so the close button is the on-screen
        // way out.
        getDialog().setCanceledOnTouchOutside(false);
        rootView.setLayoutParams(layoutParams);

        // A transparent window background leaves only the inflated layout visible over the dim.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        return rootView;
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);

        // remove all pre-existing views and inflate the layout for the dialog
        ((ViewGroup) getView()).removeAllViewsInLayout();
        // Inflates into the fragment's existing view rather than replacing it. initViews then
        // rebinds every field and calls showAnnouncement again, which redraws the announcement
        // without counting another view.
        rootView = LayoutInflater.from(getActivity()).inflate(R.layout.announcement_details_dialog_fragment_layout, (ViewGroup) getView());
        // The flag is cleared right after the rebind, so later paging counts and reports views
        // again.
        rebindingViews = true;
        initViews();
        rebindingViews = false;
    }

    @Override
    protected final void initViews() {

        //#region Initialize fields and set event handlers

        imageView = (ImageView) ButterKnife.findById(rootView, R.id.announcementdetails_image);
        titleText = (TextViewPlus) ButterKnife.findById(rootView, R.id.announcementdetails_title);
        subtitleText = (TextViewPlus) ButterKnife.findById(rootView, R.id.announcementdetails_subtitle);
        moreButton = (ButtonPlus) ButterKnife.findById(rootView, R.id.announcementdetails_more);

        moreButton.setBackgroundDrawable(themeUtils.getButtonBackground(activityContext));

        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Tablets open the link inside the app's BrowserIceActivity, passed as the url
                // extra; phones hand the parsed URI to whatever app handles ACTION_VIEW.
                if (Utility.isTabletDevice(getActivity())) {
                    // create, assign and then start the appropriate intent to browse the page
                    Intent intent = new Intent(getActivity(), BrowserIceActivity.class);
                    intent.putExtra("url", AdvertisingInfo.getInstance().ads.get(currentIndex).linkUrl);
                    getActivity().startActivity(intent);
                } else {
                    // create, assign and then start the appropriate intent to browse the page
                    Uri targetUrl = Uri.parse(AdvertisingInfo.getInstance().ads.get(currentIndex).linkUrl);

                    IceLogger.debug("AnnouncementDetailDialogFragment", "navigating to: " + AdvertisingInfo.getInstance().ads.get(currentIndex).linkUrl);

                    Intent intent = new Intent(Intent.ACTION_VIEW, targetUrl);
                    getActivity().startActivity(intent);
                }

                // call web service to save accessing the location advertisement
                final int clickedIndex = currentIndex;
                // clickedIndex fixes the index at click time, because paging can change
                // currentIndex before the thread reads the list. The result of the request is
                // never shown to the user.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        XMLBuilder clickBuilder = new XMLBuilder();
                        clickBuilder.addElement("advertisingId", AdvertisingInfo.getInstance().ads.get(clickedIndex).advertisingId);
                        clickBuilder.addElement("advertisingName", AdvertisingInfo.getInstance().ads.get(clickedIndex).advertisingName);
                        clickBuilder.addElement("GuestId", GuestUserInfo.getInstance().guestUserId);
                        clickBuilder.addElement("LanguageId", PropertyLanguage.getInstance().getLanguageId(activityContext));
                        Utility.makeCallXML(GlobalSettings.getInstance().staffIcsUrl + "WSAdvertisingService.asmx/SaveAdvertisingAccess", clickBuilder.toString());
                    }
                }).start();
            }
        });

        showAnnouncement();

        backButton = (Button) ButterKnife.findById(rootView, R.id.announcementdetails_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Recomputed on each click, so the slide distance matches the current width after
                // a rotation.
                viewportWidth = Utility.getViewportWidth(activityContext);
                // Slides the content right by one viewport width while it fades out over 250 ms.
                // Both properties run on the same ViewPropertyAnimator, so the listener fires
                // once, when the animation ends.
                contentView.animate().x(viewportWidth).setDuration(250);
                contentView.animate().alpha(0f).setDuration(250).setListener(new SimpleAnimatorListener() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Moves to the previous showable ad, snaps the content back to x 0 and
                        // fades it in. Clearing the listener keeps this fade-in from calling
                        // changeAnnouncement again when it ends.
                        changeAnnouncement(false);
                        contentView.setX(0);
                        contentView.animate().alpha(1f).setListener(null);
                    }
                });
            }
        });

        forwardButton = (Button) ButterKnife.findById(rootView, R.id.announcementdetails_forward);
        forwardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewportWidth = Utility.getViewportWidth(activityContext);
                // Mirrors the back button: the content slides left by a negative width and the
                // next showable ad follows.
                contentView.animate().x(-1f * viewportWidth).setDuration(250);
                contentView.animate().alpha(0f).setDuration(250).setListener(new SimpleAnimatorListener() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        changeAnnouncement(true);
                        contentView.setX(0);
                        contentView.animate().alpha(1f).setListener(null);
                    }
                });
            }
        });

        closeButton = (Button) ButterKnife.findById(rootView, R.id.announcementdetails_close);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnnouncementDetailDialogFragment.this.dismiss();
            }
        });

        //endregion

        contentView = ButterKnife.findById(rootView, R.id.announcementdetails_content);
        // A hardware layer lets the slide, fade and drag redraw the content from a cached layer
        // instead of repainting its children.
        contentView.setLayerType(View.LAYER_TYPE_HARDWARE, null);

        // With one ad or none there is nothing to page to, so the arrows are hidden and no swipe
        // listener is attached.
        if (AdvertisingInfo.getInstance().ads.size() <= 1) {
            backButton.setVisibility(View.GONE);
            forwardButton.setVisibility(View.GONE);
        } else {
            contentView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Masking removes the pointer-index bits; secondary-pointer actions then match
                    // none of the cases and are ignored.
                    switch (event.getAction() & MotionEvent.ACTION_MASK) {
                        case MotionEvent.ACTION_DOWN:
                            viewportWidth = Utility.getViewportWidth(activityContext);
                            touchStartX = event.getRawX();
                            break;
                        case MotionEvent.ACTION_MOVE:
                            // The content follows the finger: its x is the raw horizontal distance
                            // from the down point.
                            float size = event.getRawX() - touchStartX;
                            contentView.setX(size);
                            break;
                        case MotionEvent.ACTION_UP:
                            size = event.getRawX() - touchStartX;
                            // A drag longer than a quarter of the viewport pages. With a width of
                            // 800 the threshold is 200 px, so releasing 250 px to the right
                            // triggers back and 250 px to the left triggers forward, while 150 px
                            // animates the content back to x 0.
                            if (Math.abs(size) > viewportWidth / 4f) {
                                if (size > 0) {
                                    backButton.performClick();
                                } else {
                                    forwardButton.performClick();
                                }
                            } else {
                                contentView.animate().x(0);
                            }
                            break;
                    }

                    // Consumes every event, so the content receives the whole gesture from down to
                    // up.
                    return true;
                }
            });
        }
    }

    // #region helper fields
    View contentView;
    /**
     * Viewport width in pixels, refreshed at each touch-down and each arrow click.
     */
    float viewportWidth = 0;
    /**
     * Raw screen x of the current gesture's down event.
     */
    float touchStartX = 0;
    /**
     * True only while onConfigurationChanged re-runs initViews; showAnnouncement then redraws
     * without counting or reporting a view.
     */
    private boolean rebindingViews = false;
    //endregion
    // #region helper methods

    private void changeAnnouncement(boolean forward) {
        // stops after one full round so that no showable announcement cannot hang the loop
        int attempts = 0;
        // Steps at least once and wraps at both ends: with 4 ads, forward from 3 goes to 0 and
        // back from 0 goes to 3. It keeps stepping while the ad lacks allImpressions and has
        // perUser of 0 or less. If no ad qualifies, it ends on the start index and shows that ad.
        do {

            if (forward) {
                if (currentIndex == (AdvertisingInfo.getInstance().ads.size() - 1)) {
                    currentIndex = 0;
                } else {
                    currentIndex++;
                }
            } else {
                if (currentIndex == 0) {
                    currentIndex = AdvertisingInfo.getInstance().ads.size() - 1;
                } else {
                    currentIndex--;
                }
            }
            attempts++;
        }
        while (attempts < AdvertisingInfo.getInstance().ads.size() && !AdvertisingInfo.getInstance().ads.get(currentIndex).allImpressions && !(AdvertisingInfo.getInstance().ads.get(currentIndex).perUser > 0));

        showAnnouncement();
    }

    /**
     * Renders the ad at currentIndex into the bound views. It runs from initViews, on first
     * creation and after each rebind, and from changeAnnouncement after each page.
     */
    final void showAnnouncement() {
        // makes sure there is a full image to display
        if (!AdvertisingInfo.getInstance().ads.get(currentIndex).fullImage.isEmpty()) {
            // makes sure the full image is not an empty string, if it is then null it
            String currentFullFilename = Utility.isStringNullOrEmpty(AdvertisingInfo.getInstance().ads.get(currentIndex).fullImage) ? null : AdvertisingInfo.getInstance().ads.get(currentIndex).fullImage;
            // display the full image
            IceImageManager.getInstance().displayImage(getActivity(), currentFullFilename, imageView);
            imageView.setVisibility(View.VISIBLE);
        } else {
            // there is no full image, so hide
            imageView.setVisibility(View.GONE);
        }

        boolean validUrl = false;

        // makes sure that there is a link url
        if (!AdvertisingInfo.getInstance().ads.get(currentIndex).linkUrl.isEmpty()) {
            try {
                // check if this a valid link
                URL linkUrl = new URL(AdvertisingInfo.getInstance().ads.get(currentIndex).linkUrl);
                linkUrl.openConnection();
                validUrl = true;
            } catch (Exception ex) {
                // it is not a valid URL
                Log.w("AnnouncementDetailDialogFragment", "Announcement " + AdvertisingInfo.getInstance().ads.get(currentIndex).advertisingName + " url is invalid");
            }
        }

        if (validUrl) {
            moreButton.setVisibility(View.VISIBLE);
        } else {
            moreButton.setVisibility(View.GONE);
        }

        // set the announcement title and subtitle
        titleText.setText(AdvertisingInfo.getInstance().ads.get(currentIndex).title);
        subtitleText.setText(AdvertisingInfo.getInstance().ads.get(currentIndex).subTitle);

        // A rebind only redraws the ad already on screen, so it must not count a second view.
        if (rebindingViews) {
            return;
        }

        // decrease the number of views allowed per User
        AdvertisingInfo.getInstance().ads.get(currentIndex).perUser--;

        // After the decrement, a perUser of 1 becomes 0, and changeAnnouncement then skips this ad
        // unless it has allImpressions. viewedIndex fixes the index for the thread, which may run
        // after the user has paged on.
        final int viewedIndex = currentIndex;
        // call web service to record the announcement view
        new Thread(new Runnable() {
            @Override
            public void run() {
                XMLBuilder viewBuilder = new XMLBuilder();
                viewBuilder.addElement("GuestId", GuestUserInfo.getInstance().guestUserId);
                viewBuilder.addElement("LanguageId", PropertyLanguage.getInstance().getLanguageId(activityContext));
                // The view payload nests the ad under AdvertisingInfo and Advertising elements and
                // reports one impression per call.
                viewBuilder.openTag("AdvertisingInfo").openTag("Advertising");
                viewBuilder.addElement("AdvertisingId", AdvertisingInfo.getInstance().ads.get(viewedIndex).advertisingId);
                viewBuilder.addElement("AdvertisingName", AdvertisingInfo.getInstance().ads.get(viewedIndex).advertisingName);
                viewBuilder.addElement("AdImpression", "1");
                viewBuilder.closeTag("Advertising").closeTag("AdvertisingInfo");

                Utility.makeCallXML(GlobalSettings.getInstance().staffIcsUrl + "WSAdvertisingService.asmx/SaveAdvertisingView", viewBuilder.toString());
            }
        }).start();

    }

    //endregion
}
