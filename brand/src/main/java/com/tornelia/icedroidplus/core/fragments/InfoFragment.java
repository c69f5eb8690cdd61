package com.tornelia.icedroidplus.core.fragments;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.tornelia.android.widget.ButtonPlus;
import com.tornelia.android.widget.ExpandedListView;
import com.tornelia.android.widget.IceScrollView;
import com.tornelia.android.widget.TextViewPlus;
import com.tornelia.icedroidplus.core.R;
import com.tornelia.icedroidplus.core.adapters.BaseIceAdapter;
import com.tornelia.icedroidplus.core.adapters.InfoSectionAdapter;
import com.tornelia.icedroidplus.core.adapters.SubSectionAdapter;
import com.tornelia.icedroidplus.core.domain.GenericInformation;
import com.tornelia.icedroidplus.core.domain.GenericSubSection;
import com.tornelia.icedroidplus.core.domain.RestaurantSubSection;
import com.tornelia.icedroidplus.core.enums.RequestType;
import com.tornelia.icedroidplus.core.global.domain.PropertyLanguage;
import com.tornelia.icedroidplus.core.global.domain.ServiceResponse;
import com.tornelia.icedroidplus.core.global.utility.GlobalSettings;
import com.tornelia.icedroidplus.core.global.utility.IceHtmlRenderer;
import com.tornelia.icedroidplus.core.global.utility.IceImageManager;
import com.tornelia.icedroidplus.core.global.utility.JSONBuilder;
import com.tornelia.icedroidplus.core.global.utility.Utility;
import com.tornelia.icedroidplus.core.utility.CustomLinkMovementMethod;
import com.tornelia.icedroidplus.core.utility.IceDescriptions;
import com.tornelia.icedroidplus.core.utility.IceThemeUtils;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;

/**
 * Shows one information page or one of its sub-sections. On tablet a list on the right fills a
 * detail pane in place. On phone each list row pushes a PhoneInfoDetailFragment. The downloaded
 * data is kept in fields so that rebuilding the views does not fetch it again.
 */
public class InfoFragment extends BaseIceFragment {

    /**
     * Member Variables
     */
    ProgressBar progressBar;
    TextViewPlus noDataText;
    private RelativeLayout backgroundImageWrapper;
    ImageSwitcher backgroundImageSwitcher;
    private ExpandedListView sectionsList;
    private TextViewPlus titleView;

    // Tablet only
    private LinearLayout contentLayout;
    private ImageView fontChangeIcon;
    TextViewPlus sectionTitle;
    TextViewPlus sectionText;
    private ButtonPlus actionButton;
    private ListView sectionListView;

    // Text sizes cycled through by the font change icon, and the currently selected one
    static final float[] FONT_SIZES = {20.0f, 24.0f, 28.0f, 32.0f};
    /**
     * Index into FONT_SIZES. It is a field, so the chosen size survives setupViews being run
     * again.
     */
    int fontSizeIndex = 0;
    private String name;

    /**
     * Arguments
     */
    String url;
    String cardImage;
    String sectionId; // Contains the sub-section ID for navigating down
    boolean isSubSection;
    boolean overrideAuthentication;
    boolean forDining;

    /**
     * Only one of these is filled: information for a top-level page, subSection when sectionId was
     * given. Once set, setupViews binds from them instead of downloading.
     */
    GenericInformation information;
    GenericSubSection subSection;
    String imageUrl;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments every field keeps its default, so the page is treated as top-level
        // with a null url.
        if (getArguments() != null) {
            url = getArguments().getString("url");
            name = getArguments().getString("name");
            cardImage = getArguments().getString("cardImage");
            sectionId = getArguments().getString("sectionId");
            forDining = getArguments().getBoolean("forDining");
            overrideAuthentication = getArguments().getBoolean("overrideAuthentication");
            // Whether a sectionId was passed is the only thing that decides sub-section mode.
            isSubSection = sectionId != null;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Store the root view for other functions to access
        super.createFragmentView(inflater, container, R.layout.info_fragment_layout);
		return rootView;
    }

    @Override
    public final void setupViews() {
        // Progress and NoData
        progressBar = (ProgressBar) rootView.findViewById(R.id.infofragment_progress);
        progressBar.setVisibility(View.GONE);
        noDataText = (TextViewPlus) rootView.findViewById(R.id.infofragment_nodata);

        // Make sure tablet specific stuff is only configured for tablet
        if (Utility.isTabletDevice(getActivity())) {

            // Main Info Views
            contentLayout = (LinearLayout) rootView.findViewById(R.id.infofragment_layout);
            sectionTitle = (TextViewPlus) rootView.findViewById(R.id.infofragment_sectiontitle);
            fontChangeIcon = (ImageView) rootView.findViewById(R.id.infofragment_fontchangeicon);
            // This listener uses sectionText, which is assigned a few lines below. That is fine
            // because a click can only arrive after setupViews has returned.
            fontChangeIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Step to the next font size, wrapping around to the first
                    fontSizeIndex++;
                    // Wraps around, so with four sizes the index runs 0, 1, 2, 3, 0.
                    if (fontSizeIndex == FONT_SIZES.length) fontSizeIndex = 0;
                    sectionText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, FONT_SIZES[fontSizeIndex]);
                    sectionText.invalidate();
                }
            });
            sectionText = (TextViewPlus) rootView.findViewById(R.id.infofragment_sectiontext);

            // Set the text size from already selected size
            sectionText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, FONT_SIZES[fontSizeIndex]);
            sectionText.setMovementMethod(CustomLinkMovementMethod.getMovementMethod(getActivity()));

            // Right List
            sectionListView = (ListView) rootView.findViewById(R.id.infofragment_sectionlistview);
            // Single choice keeps the tapped row checked, which marks the entry shown in the
            // detail pane.
            sectionListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

            // Action Button
            actionButton = (ButtonPlus) rootView.findViewById(R.id.infofragment_action);
            actionButton.setBackgroundDrawable(themeUtils.getButtonBackground(context));

            // Set click listener for action button
            actionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Construct the bundle for the RequestDialogFragment
                    Bundle args = new Bundle();
                    // Dining pages always request restaurant reservations, whatever request type
                    // the sub-section carries. subSection is dereferenced here; the button is only
                    // made visible when subSection is non-null and hasAction.
                    args.putString("type", forDining ? RequestType.RESTAURANT_RESERVATIONS.getFunction() : subSection.buttonCategory);
                    args.putBoolean("special", true);
                    args.putString("specialTitle", subSection.sectionTitle);
                    args.putString("specialImage", subSection.backgroundImageLarge);
                    args.putString("specialLeadTime", subSection.leadTime);
                    args.putBoolean("overrideAuthentication", overrideAuthentication);

                    // Figure out what to pass in as the special extra object
                    HashMap<String, String> specialExtra = new HashMap<String, String>();
                    specialExtra.put("sectionId", sectionId);

                    // If the subsection is for a golf modifier, then pass along the name of the course
                    // (TABLET)
                    if (subSection.buttonCategory.equals(RequestType.GOLF.getFunction())) {
                        // The course is the title currently shown in the detail pane, which is the
                        // last row clicked.
                        specialExtra.put("course", sectionTitle.getText().toString());
                    }
                    args.putSerializable("specialExtra", specialExtra);

                    // Create the request dialog fragment
                    RequestDialogFragment newFragment = new RequestDialogFragment();
                    newFragment.setArguments(args);

                    // Show the RequestDialogFragment
                    newFragment.show(getFragmentManager(), "RequestDialogFragment");
                }
            });
        } else {

            // Main Views
            rootView.findViewById(R.id.infofragment_main).setBackgroundDrawable(themeUtils.getBackgroundDrawable(context));
            rootView.findViewById(R.id.infofragment_header).setBackgroundDrawable(themeUtils.getHeaderBackground(context));
            ((ImageView) rootView.findViewById(R.id.infofragment_imagegradient)).setImageDrawable(IceThemeUtils.getImageGradientDrawable(context));
            titleView = (TextViewPlus) rootView.findViewById(R.id.infofragment_title);
            titleView.setText(name);
            sectionsList = (ExpandedListView) rootView.findViewById(R.id.infofragment_sections);

            // Set the background image with animation
            backgroundImageSwitcher = (ImageSwitcher) rootView.findViewById(R.id.infofragment_backgroundimage);
            backgroundImageSwitcher.setImageDrawable(new BitmapDrawable(bitmap));
            backgroundImageSwitcher.setInAnimation(AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_in));
            backgroundImageSwitcher.setOutAnimation(AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_out));
            backgroundImageWrapper = (RelativeLayout) rootView.findViewById(R.id.infofragment_backgroundimagewrapper);

            // Phone
            scrollView = (IceScrollView) rootView.findViewById(R.id.infofragment_scrollview);
            parallaxView = backgroundImageSwitcher;
        }

        // The download runs only when the data for the current mode is still missing.
        if (isSubSection && subSection != null) {
            // Subsection already set up, just bind adapters with cached data.
            bindAdapters();
        } else if (!isSubSection && information != null) {
            // Non-Subsections have already been set up, just bind.
            bindAdapters();
        } else {
            // Has not been downloaded, so query for data
            new AsyncTask<Void, Void, Boolean>() {

                @Override
                protected void onPreExecute() {
                    progressBar.setVisibility(View.VISIBLE);
                }

                @Override
                protected Boolean doInBackground(Void... params) {
                    // Dining sends the same sectionId value under the key restaurantId and parses
                    // the reply as a RestaurantSubSection.
                    if (isSubSection) {
                        // Build out the request
                        JSONBuilder request = new JSONBuilder();
                        request.put("languageId", PropertyLanguage.getInstance().getLanguageId(context));
                        request.put("device", GlobalSettings.getInstance().deviceName);
                        if (forDining) {
                            request.put("restaurantId", sectionId);
                        } else {
                            request.put("sectionId", sectionId);
                        }

                        // Call the respective service
                        ServiceResponse response = Utility.post(GlobalSettings.getInstance().staffIcsUrl + url, request.toString());
                        if (response.isSuccess()) {
                            String responseBody = response.body;
                            subSection = forDining ? RestaurantSubSection.fromJson(responseBody) : GenericSubSection.parse(responseBody);
                            // Tablets get the extra-large background and phones the large one.
                            imageUrl = Utility.isTabletDevice(getActivity()) ? subSection.backgroundImageXLarge : subSection.backgroundImageLarge; // Pick which image to download based on device

                            // ICS Service Call Completed
                            return true;
                        }
                    } else {
                        // Build out the request
                        JSONBuilder request = new JSONBuilder();
                        request.put("languageId", PropertyLanguage.getInstance().getLanguageId(context));
                        request.put("device", GlobalSettings.getInstance().deviceName);

                        // Call the respective service
                        ServiceResponse response = Utility.post(GlobalSettings.getInstance().staffIcsUrl + url, request.toString());
                        if (response.isSuccess()) {

                            // Extract the results
                            String responseBody = response.body;
                            information = GenericInformation.fromJson(responseBody);
                            imageUrl = Utility.isTabletDevice(getActivity()) ? information.backgroundXLargeImage : information.backgroundLargeImage; // Pick which image to download based on device

                            // ICS Service Call Completed
                            return true;
                        }
                    }
                    // Any non-success response ends here, and onPostExecute then shows noDataText
                    // instead of binding.
                    return false;
                }

                @Override
                protected void onPostExecute(Boolean result) {
                    // Hidden on both outcomes, before either binding or the no-data view.
                    progressBar.setVisibility(View.GONE);

                    // If the service was successful, then bind all data and adapter, else show the failure view
                    if (result) {
                        bindAdapters();
                    } else {
                        noDataText.setVisibility(View.VISIBLE);
                    }
                }
            }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    @Override
    protected final void setLabels() {
        // Description Labels
        noDataText.setText(IceDescriptions.getDescription("infopage", "noDataText"));
    }

    /**
     * Downloads the page's background image (the card image when the page has none). The bitmap
     * handed over by the previous screen stays when nothing can be loaded. Runs off the UI thread.
     */
    final void loadBackgroundImage() {
        String url = Utility.isStringNullOrEmpty(imageUrl) ? cardImage : imageUrl;
        Bitmap loaded = IceImageManager.getInstance().loadBitmap(context, url);
        if (loaded != null) {
            bitmap = loaded;
        }
    }

    /**
     * Requires subSection to be non-null in sub-section mode and information to be non-null
     * otherwise; both callers in setupViews ensure this. A null or empty list shows noDataText
     * instead of the list.
     */
    protected final void bindAdapters() {
        // Configure data based on device
        BaseIceAdapter sectionAdapter = null;
        if (Utility.isTabletDevice(getActivity())) {

            // Configure the background image on a different thread
            new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... params) {
                    loadBackgroundImage();
                    // Configure the background image
                    if (backgroundImageSwitcher != null) {
                        backgroundImageSwitcher.post(new Runnable() {
                            @Override
                            public void run() {
                                if (bitmap != null)
                                    backgroundImageSwitcher.setImageDrawable(new BitmapDrawable(bitmap));
                            }
                        });
                    }
                    return null;
                }
            }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

            // ACTION
            if (subSection != null && subSection.hasAction) {
                actionButton.setText(subSection.buttonText);
                actionButton.setVisibility(View.VISIBLE);
            } else {
                actionButton.setVisibility(View.GONE);
            }

            // SECTION LIST
            // Retrieve info sections, and if not empty, set them into the adapter
            if (isSubSection) {
                // The adapter stays null for a null or empty list, and that null is what selects
                // the no-data view below.
                if (subSection.sectionDetails != null && subSection.sectionDetails.size() > 0)
                    sectionAdapter = new SubSectionAdapter(context, subSection.sectionDetails);
            } else {
                if (information.subSections != null && information.subSections.size() > 0)
                    sectionAdapter = new InfoSectionAdapter(context, information.subSections);
            }

            // Setup the list view and for the listener
            if (sectionAdapter != null) {
                sectionListView.setAdapter(sectionAdapter);

                // Set Click Listener for the Adapter
                sectionListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        if (isSubSection) {
                            sectionTitle.setText(subSection.sectionDetails.get(position).itemName);
                            sectionText.setText(IceHtmlRenderer.toSpanned(subSection.sectionDetails.get(position).itemDescription));
                        } else {
                            sectionTitle.setText(information.subSections.get(position).sectionTitle);
                            sectionText.setText(IceHtmlRenderer.toSpanned(information.subSections.get(position).description));
                        }
                    }
                });

                // Select the first set of details if any exist
                View termsView = sectionAdapter.getView(0, null, null);
                // Clicking row 0 fills the title and text with the first entry. getView(0) is
                // valid because an adapter is only created for a list of at least one item.
                sectionListView.performItemClick(termsView, 0, 0);
                // The content pane is revealed only once there is a row to show.
                contentLayout.setVisibility(View.VISIBLE);
            } else {
                noDataText.setVisibility(View.VISIBLE);
            }

        } else {

            // Configure the background image on a different thread
            new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... params) {
                    loadBackgroundImage();
                    // Configure the background image
                    backgroundImageSwitcher.post(new Runnable() {
                        @Override
                        public void run() {
                            if (bitmap != null) {
                                backgroundImageSwitcher.setImageDrawable(new BitmapDrawable(bitmap));
                            }
                        }
                    });
                    return null;
                }
            }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

            // Retrieve info sections, and if not empty, set them into the adapter
            if (isSubSection) {
                if (subSection.sectionDetails != null && subSection.sectionDetails.size() > 0)
                    sectionAdapter = new SubSectionAdapter(context, subSection.sectionDetails);
            } else {
                if (information.subSections != null && information.subSections.size() > 0)
                    sectionAdapter = new InfoSectionAdapter(context, information.subSections);
            }

            // Setup the list view and for the listener
            if (sectionAdapter != null) {

                // On phone the list itself is only a menu; the content of a row is shown by the
                // detail fragment pushed on click.
                sectionsList.setAdapter(sectionAdapter);

                // Set Click Listener for the Adapter
                sectionsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            final int position, long id) {

                        // Push the fragmentViewInfo object with the adapter
                        // post-configuration
                        final Bundle args = new Bundle();
                        // A Bitmap is passed through the Bundle as PNG bytes. PNG is lossless, so
                        // the quality value 100 has no effect.
                        if (bitmap != null) {
                            ByteArrayOutputStream bs = new ByteArrayOutputStream();
                            bitmap.compress(Bitmap.CompressFormat.PNG, 100, bs);
                            args.putByteArray("image", bs.toByteArray());
                        }

                        // Figure out whether the detail fragment is for a section or a subsection
                        if (isSubSection) {
                            // The key "subSection" holds the parent sub-section here plus the
                            // tapped detail. In the other branch it holds the tapped top-level
                            // entry together with the parent title.
                            args.putParcelable("subSection", subSection);
                            args.putParcelable("detail", subSection.sectionDetails.get(position));
                            args.putBoolean("isSubSection", isSubSection);
                        } else {
                            args.putParcelable("subSection", information.subSections.get(position));
                            args.putString("parentTitle", information.sectionTitle);
                        }

                        // Create the fragment
                        PhoneInfoDetailFragment detailFragment = new PhoneInfoDetailFragment();
                        detailFragment.setArguments(args);

                        // Set the action button listener
                        detailFragment.actionListener = new PhoneInfoDetailFragment.OnActionListener() {
                            @Override
                            public final void onAction() {
                                // Push the bundle to the request dialog fragment
                                Bundle args = new Bundle();
                                GenericSubSection section = isSubSection ? subSection : information.subSections.get(position);
                                // Same request arguments as the tablet action button. Dining again
                                // overrides the request type.
                                args.putString("type", forDining ? RequestType.RESTAURANT_RESERVATIONS.getFunction() : section.buttonCategory);
                                args.putBoolean("special", true);
                                args.putString("specialTitle", section.sectionTitle);
                                args.putString("specialImage", section.backgroundImageLarge);
                                args.putString("specialLeadTime", section.leadTime);
                                args.putBoolean("overrideAuthentication", overrideAuthentication);

                                // Figure out what to pass in as the special extra object
                                HashMap<String, String> specialExtra = new HashMap<String, String>();
                                specialExtra.put("sectionId", sectionId);

                                // If the subsection is for a golf modifier, then pass along the name of the course
                                if (section.buttonCategory.equals(RequestType.GOLF.getFunction())) {
                                    // On phone the course is the title of the tapped detail, where
                                    // the tablet reads it from the detail pane title.
                                    specialExtra.put("course", isSubSection ? subSection.sectionDetails.get(position).itemName : section.sectionTitle);
                                }
                                args.putSerializable("specialExtra", specialExtra);

                                // Create the request dialog fragment
                                RequestDialogFragment newFragment = new RequestDialogFragment();
                                newFragment.setArguments(args);

                                // Show the RequestDialogFragment
                                newFragment.show(getFragmentManager(), "RequestDialogFragment");
                            }
                        };

                        // Push the fragment onto the stack
                        if (phoneFragmentStackListener != null)
                            phoneFragmentStackListener.pushFragment(detailFragment, bitmap);
                    }
                });
            } else {
                noDataText.setVisibility(View.VISIBLE);
            }
        }

        // Also hides the progress bar when binding cached data, because that path never runs
        // onPostExecute.
        progressBar.setVisibility(View.GONE);
    }
}
