/*
 * Turns a tap on a main-menu list item into one of many app actions: opening fragments, dialogs,
 * activities, other installed apps or a browser. onItemClick records the tap, then may insert a
 * paywall or PIN dialog before handing the item to performMenuAction. performMenuAction switches
 * on the item's action text, and the tablet and phone layouts each have their own set of cases.
 * Tablet fragments go through the ChangeFragmentListener given to one constructor. Phone fragments
 * go through the PhoneFragmentStackListener given to the other constructor. Each instance is built
 * with exactly one of the two listeners, so the other one stays null.
 */
package com.tornelia.icedroidplus.core.utility.listeners;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.tornelia.android.widget.IceDialog;
import com.tornelia.icedroidplus.core.activities.BrowserIceActivity;
import com.tornelia.icedroidplus.core.activities.DailyEventsIceActivity;
import com.tornelia.icedroidplus.core.activities.MapIceActivity;
import com.tornelia.icedroidplus.core.activities.StoreIceActivity;
import com.tornelia.icedroidplus.core.domain.GenericMenu;
import com.tornelia.icedroidplus.core.domain.GuestUserInfo;
import com.tornelia.icedroidplus.core.enums.RequestType;
import com.tornelia.icedroidplus.core.enums.StoreType;
import com.tornelia.icedroidplus.core.fragments.BaseIceDialogFragment;
import com.tornelia.icedroidplus.core.fragments.BaseIceFragment;
import com.tornelia.icedroidplus.core.fragments.CommentCardDialogFragment;
import com.tornelia.icedroidplus.core.fragments.DailyEventsFragment;
import com.tornelia.icedroidplus.core.fragments.InfoFragment;
import com.tornelia.icedroidplus.core.fragments.MenuFragment;
import com.tornelia.icedroidplus.core.fragments.MobileKeyMainDialogFragment;
import com.tornelia.icedroidplus.core.fragments.PayWallDialogFragment;
import com.tornelia.icedroidplus.core.fragments.PhoneSubMenuFragment;
import com.tornelia.icedroidplus.core.fragments.PinDialogFragment;
import com.tornelia.icedroidplus.core.fragments.PostCardDialogFragment;
import com.tornelia.icedroidplus.core.fragments.RequestDialogFragment;
import com.tornelia.icedroidplus.core.fragments.VideoDialogFragment;
import com.tornelia.icedroidplus.core.global.utility.GlobalSettings;
import com.tornelia.icedroidplus.core.global.utility.IceLogger;
import com.tornelia.icedroidplus.core.global.utility.Utility;
import com.tornelia.icedroidplus.core.utility.ActivityAccess;
import com.tornelia.icedroidplus.core.utility.IceDescriptions;

import java.util.regex.Pattern;

public class MainMenuItemClickListener implements IMenuItemClickListener {
    /**
     * Used to start activities, query the package manager and build dialogs. Any path that shows a
     * dialog fragment casts it to Activity, so it must be an Activity there.
     */
    private Context context;
    /**
     * Set only by the tablet constructor and null otherwise. showFragmentPrimary and
     * showFragmentSecondary do nothing while it is null.
     */
    BaseIceFragment.ChangeFragmentListener changeFragmentListener;
    BaseIceFragment.PhoneFragmentStackListener phoneFragmentStackListener;

    /**
     * Tablet-layout constructor; phoneFragmentStackListener stays null, so showPhoneFragment
     * builds its fragment but pushes nothing.
     */
    public MainMenuItemClickListener(Context context, BaseIceFragment.ChangeFragmentListener changeFragmentListener){
        this.context = context;
        this.changeFragmentListener = changeFragmentListener;
    }

    /**
     * Phone-layout constructor; changeFragmentListener stays null, so the tablet fragment helpers
     * become no-ops for this instance.
     */
    public MainMenuItemClickListener(Context context, BaseIceFragment.PhoneFragmentStackListener phoneFragmentStackListener){
        this.context = context;
        this.phoneFragmentStackListener = phoneFragmentStackListener;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id){
        // The adapter behind the list must hold GenericMenu objects, or this cast throws
        // ClassCastException before anything is logged.
        GenericMenu itemSelected = (GenericMenu)parent.getItemAtPosition(position);

        // log function call
        IceLogger.debug("MenuClickListener", "clicked function: " + itemSelected.menuAction);

        // log user activity access
        ActivityAccess.sendActivityAccess(GlobalSettings.getInstance().staffIcsUrl, itemSelected.menuIcon, itemSelected.menuId, GuestUserInfo.getInstance().guestUserId);

        // The premium gate is checked before the PIN gate, so a premium item with a PIN shows only
        // the paywall here and never opens the PIN dialog from this call.
        if(itemSelected.premiumContent && !GuestUserInfo.getInstance().isPremiumActive()){
            Bundle args = new Bundle();
            // The whole menu item travels as a Parcelable, and the fragment also gets a reference
            // to this listener; this method itself runs no action on the paywall path.
            args.putParcelable("menu", itemSelected);
            PayWallDialogFragment fragment = new PayWallDialogFragment();
            fragment.setArguments(args);
            fragment.menuItemClickListener = this;
            fragment.show(((Activity)this.context).getFragmentManager(), "PayWallDialogFragment" );
        }
        else if(itemSelected.hasPin()) {
            Bundle args = new Bundle();
            args.putString("pin", itemSelected.pin);
            // Declared final because the anonymous dismiss listener below reads its pinVerified
            // flag after the dialog closes.
            final PinDialogFragment fragment = new PinDialogFragment();
            fragment.setArguments(args);
            fragment.setDismissListener(new BaseIceDialogFragment.OnIceDialogDismissListener() {
                @Override
                public void onDismiss() {
                    // Runs on every dismissal, but the action happens only when the dialog marked
                    // the PIN as verified; a cancelled dialog or a wrong PIN leaves the tap with
                    // no effect.
                    if(fragment.pinVerified)
                        performMenuAction(itemSelected);
                }
            });
            this.showDialog(fragment, "PinDialogFragment" );
        }
        else{
            // Items that are neither locked premium content nor PIN-protected run their action at
            // once.
            performMenuAction(itemSelected);
        }
    }

    /**
     * Final, so subclasses cannot change the routing. Each branch compares menuAction without
     * regard to case and the first match wins. For example "DINING" and "dining" both reach the
     * Dining case. Tablets use xLargeImage as card art, while phones use largeImage for every case
     * except Mobile Key.
     */
    @Override
    public final void performMenuAction(GenericMenu menuItem){
        // The device type is checked on every call, so one instance sends the same item to
        // different screens on a tablet and on a phone.
        if(Utility.isTabletDevice(this.context)){
            if(menuItem.menuAction.equalsIgnoreCase("Link")){
                // check if application is installed to device using package name value
                if(Utility.doesPackageExistOnDevice(menuItem.menuDescription, this.context)){
                    // For Link items, menuDescription holds the package name that was just found
                    // on the device, and that name is used to build its launch intent.
                    Intent launchIntent = this.context.getPackageManager().getLaunchIntentForPackage(menuItem.menuDescription);
                    // CLEAR_TOP together with SINGLE_TOP asks Android to reuse a running instance
                    // of the other app's launch activity and clear what sits above it, rather than
                    // stack a new copy.
                    launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    launchIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    this.context.startActivity(launchIntent);
                }
                // if no application, check for protocol i.e. ics://
                else if(Pattern.matches("^[A-Za-z0-9]+://$", menuItem.menuDescription)){
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(menuItem.menuDescription));
                    this.context.startActivity(i);
                }
                // open internal browser instead
                else{
                    // On tablets, a Link that is neither a package nor a bare scheme opens in the
                    // app's own BrowserIceActivity, which gets the raw description as its url
                    // extra.
                    Intent i = new Intent(this.context, BrowserIceActivity.class);
                    i.putExtra("url", menuItem.menuDescription);
                    this.context.startActivity(i);
                }
            }
            else if(menuItem.menuAction.equalsIgnoreCase("Links Menu")){
                // Of the tablet sub-menus, only Links Menu also passes the item's menuId. The
                // other MenuFragment cases send just the service path and systemFunction.
                Bundle args = new Bundle();
                args.putString("url", "WSPartners.asmx/getUserPartnerMenus");
                args.putString("systemFunction", menuItem.menuAction);
                args.putString("menuId", menuItem.menuId);
                MenuFragment fragment = new MenuFragment();
                fragment.setArguments(args);
                // Sub-menus go through the primary slot, while Hotel Information and Daily Events
                // use the secondary slot; the two helpers differ only in the float they pass to
                // changeFragment.
                this.showFragmentPrimary(fragment, menuItem.menuIcon, menuItem.xLargeImage);
            }
            else if(menuItem.menuAction.equalsIgnoreCase("Hotel Information")){
                Bundle args = new Bundle();
                args.putString("url", "WSGuestService.asmx/getHotelInfo");
                // The tablet uses the action text as the info screen's name, while the phone case
                // below uses menuIcon instead.
                args.putString("name", menuItem.menuAction);
                args.putString("cardImage", menuItem.xLargeImage);
                args.putBoolean("overrideAuthentication", menuItem.overrideAccessCode);
                InfoFragment fragment = new InfoFragment();
                fragment.setArguments(args);
                // Passes null card art on purpose, so the hotel info screen shows no xLargeImage
                // header in the tablet layout.
                this.showFragmentSecondary(fragment, menuItem.menuIcon, null);
            }
            else if(menuItem.menuAction.equalsIgnoreCase("Local Attractions")){
                Bundle args = new Bundle();
                args.putString("url", "WSGuestService.asmx/getUserLAMenus");
                args.putString("systemFunction", menuItem.menuAction);
                MenuFragment fragment = new MenuFragment();
                fragment.setArguments(args);
                this.showFragmentPrimary(fragment, menuItem.menuIcon, menuItem.xLargeImage);
            }
            else if(menuItem.menuAction.equalsIgnoreCase("Recreation")){
                Bundle args = new Bundle();
                args.putString("url", "WSGuestService.asmx/getUserRecreationMenus");
                args.putString("systemFunction", menuItem.menuAction);
                MenuFragment fragment = new MenuFragment();
                fragment.setArguments(args);
                this.showFragmentPrimary(fragment, menuItem.menuIcon, menuItem.xLargeImage);
            }
            else if(menuItem.menuAction.equalsIgnoreCase("Transportation")){
                Bundle args = new Bundle();
                args.putString("url", "WSTransportationService.asmx/getUserTransportationMenus");
                args.putString("systemFunction", menuItem.menuAction);
                MenuFragment fragment = new MenuFragment();
                fragment.setArguments(args);
                this.showFragmentPrimary(fragment, menuItem.menuIcon, menuItem.xLargeImage);
            }
            else if(menuItem.menuAction.equalsIgnoreCase("Housekeeping")){
                Bundle args = new Bundle();
                args.putString("url", "WSHouseKeeping.asmx/getUserTopMenus");
                args.putString("systemFunction", menuItem.menuAction);
                MenuFragment fragment = new MenuFragment();
                fragment.setArguments(args);
                this.showFragmentPrimary(fragment, menuItem.menuIcon, menuItem.xLargeImage);
            }
            else if(menuItem.menuAction.equalsIgnoreCase("Dining")){
                Bundle args = new Bundle();
                args.putString("url", "WSDiningService.asmx/getUserRestaurantMenus");
                args.putString("systemFunction", menuItem.menuAction);
                MenuFragment fragment = new MenuFragment();
                fragment.setArguments(args);
                this.showFragmentPrimary(fragment, menuItem.menuIcon, menuItem.xLargeImage);
            }
            else if(menuItem.menuAction.equalsIgnoreCase("Map & Directions")){
                // Directions to property
                Intent intent = new Intent(this.context, MapIceActivity.class);
                // Unlike the phone case, the tablet map activity receives no title extra.
                this.context.startActivity(intent);
            }
            else if(menuItem.menuAction.equalsIgnoreCase("Wake-up Call")){
                // Each request-type item differs only in its RequestType constant;
                // showRequestDialog builds one RequestDialogFragment for all of them.
                this.showRequestDialog(RequestType.WAKE_UP_CALL, menuItem.menuAction, menuItem.menuId, menuItem.xLargeImage, menuItem.overrideAccessCode);
            }
            else if(menuItem.menuAction.equalsIgnoreCase("Valet Parking")){
                this.showRequestDialog(RequestType.VALET_PARKING, menuItem.menuAction, menuItem.menuId, menuItem.xLargeImage, menuItem.overrideAccessCode);
            }
            else if(menuItem.menuAction.equalsIgnoreCase("Custom Valet")){
                this.showRequestDialog(RequestType.CUSTOM_VALET, menuItem.menuAction, menuItem.menuId, menuItem.xLargeImage, menuItem.overrideAccessCode);
            }
            else if(menuItem.menuAction.equalsIgnoreCase("Concierge")){
                this.showRequestDialog(RequestType.CONCIERGE, menuItem.menuAction, menuItem.menuId, menuItem.xLargeImage, menuItem.overrideAccessCode);
            }
            else if(menuItem.menuAction.equalsIgnoreCase("Custom Concierge")){
                this.showRequestDialog(RequestType.CUSTOM_CONCIERGE, menuItem.menuAction, menuItem.menuId, menuItem.xLargeImage, menuItem.overrideAccessCode);
            }
            else if(menuItem.menuAction.equalsIgnoreCase("Custom Miscellaneous")){
                this.showRequestDialog(RequestType.MISCELLANEOUS, menuItem.menuAction, menuItem.menuId, menuItem.xLargeImage, menuItem.overrideAccessCode);
            }
            else if(menuItem.menuAction.equalsIgnoreCase("Video")){
                // For Video items the stream address is kept in menuSubtitle, not menuDescription.
                // When it is null or empty, a notice is shown instead of the player.
                if(!Utility.isStringNullOrEmpty(menuItem.menuSubtitle)){
                    Bundle args = new Bundle();
                    args.putString("url", menuItem.menuSubtitle);
                    VideoDialogFragment fragment = new VideoDialogFragment();
                    fragment.setArguments(args);
                    this.showDialog(fragment, "VideoDialogFragment" );
                }
                else{
                    // Fallback notice whose message and button label come from the IceDescriptions
                    // "video" group.
                    IceDialog messageDialog = new IceDialog(this.context);
                    messageDialog.setMessage(IceDescriptions.getDescription("video", "noSupportText"));
                    messageDialog.setGrayButtonText(IceDescriptions.getDescription("video", "confirmLabel"));
                    // The only button just closes the notice, and no further action follows.
                    messageDialog.setGrayButtonListener(new AbstractNoArgsFunction() {
                        public void routine(){
                            messageDialog.dismiss();
                        }
                    });
                    messageDialog.show();
                }
            }
            else if(menuItem.menuAction.equalsIgnoreCase("Spa Services")){
                // Spa and Store both open StoreIceActivity and differ by StoreType. Only Store
                // also passes menuId, so the activity can tell which custom store to load.
                Intent i = new Intent(this.context, StoreIceActivity.class);
                i.putExtra("title", menuItem.menuIcon);
                i.putExtra("storeType", StoreType.SPA);
                i.putExtra("overrideAuthentication", menuItem.overrideAccessCode);
                this.context.startActivity(i);
            }
            else if(menuItem.menuAction.equalsIgnoreCase("Store")){
                Intent i = new Intent(this.context, StoreIceActivity.class);
                i.putExtra("title", menuItem.menuIcon);
                i.putExtra("storeType", StoreType.CUSTOM);
                i.putExtra("menuId", menuItem.menuId);
                i.putExtra("overrideAuthentication", menuItem.overrideAccessCode);
                this.context.startActivity(i);
            }
            else if(menuItem.menuAction.equalsIgnoreCase("Internet")){
                // On tablets, Internet opens the internal browser with the address bar shown. On
                // phones, Internet shares the Link branch and goes to an installed app, a scheme
                // or the external browser.
                Intent i = new Intent(this.context, BrowserIceActivity.class);
                i.putExtra("url", menuItem.menuDescription);
                i.putExtra("showAddressBar", true);
                this.context.startActivity(i);
            }
            else if(menuItem.menuAction.equalsIgnoreCase("Comment Card")){
                Bundle args = new Bundle();
                args.putString("cardImage", menuItem.xLargeImage);
                CommentCardDialogFragment fragment = new CommentCardDialogFragment();
                fragment.setArguments(args);
                this.showDialog(fragment, "CommentCardDialogFragment" );
            }
            else if(menuItem.menuAction.equalsIgnoreCase("Daily Events")){
                // The fragment gets an empty Bundle and no URL, unlike the phone path, which opens
                // DailyEventsIceActivity with a title and card art.
                Bundle args = new Bundle();
                DailyEventsFragment fragment = new DailyEventsFragment();
                fragment.setArguments(args);
                this.showFragmentSecondary(fragment, menuItem.menuIcon, menuItem.xLargeImage);
            }
            else if(menuItem.menuAction.equalsIgnoreCase("Post Card")){
                // The post card dialog gets only the menu id. It is shown with the same tag string
                // as the comment card dialog.
                Bundle args = new Bundle();
                args.putString("id", menuItem.menuId);
                PostCardDialogFragment fragment = new PostCardDialogFragment();
                fragment.setArguments(args);
                this.showDialog(fragment, "CommentCardDialogFragment" );
            }
            else{
                // Any action without a tablet case, including Mobile Key, which only the phone
                // layout handles, is just logged and does nothing.
                IceLogger.debug("MenuClickListener",menuItem.menuIcon + " is not supported in this version.");
            }
        }
        else{
            // on phones, links and internet items open an installed app, a protocol or the external browser
            if(menuItem.menuAction.equalsIgnoreCase("Link") || menuItem.menuAction.equalsIgnoreCase("Internet")){
                // check if application is installed to device using package name value
                if(Utility.doesPackageExistOnDevice(menuItem.menuDescription, this.context)){
                    // Same package check as the tablet path. Here menuDescription may also come
                    // from an Internet item, so a package name in that field launches the app too.
                    Intent launchIntent = this.context.getPackageManager().getLaunchIntentForPackage(menuItem.menuDescription);
                    launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    launchIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    this.context.startActivity(launchIntent);
                }
                // if no application, check for protocol i.e. ics://
                else if(Pattern.matches("^[A-Za-z0-9]+://$", menuItem.menuDescription)){
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(menuItem.menuDescription));
                    this.context.startActivity(i);
                }
                // open external browser instead
                else{
                    String url = menuItem.menuDescription;
                    if (!url.startsWith("http://") && !url.startsWith("https://")) {
                        url = "http://" + url;
                    }
                    Uri webpage = Uri.parse(url);
                    Intent i = new Intent(Intent.ACTION_VIEW, webpage);
                    this.context.startActivity(i);
                }
            }
            else if(menuItem.menuAction.equalsIgnoreCase("Links Menu")){
                // Phone sub-menus all use PhoneSubMenuFragment with a title and menuId, unlike the
                // tablet MenuFragment cases, where only Links Menu carries menuId.
                Bundle args = new Bundle();
                args.putString("url", "WSPartners.asmx/getUserPartnerMenus");
                args.putString("systemFunction", menuItem.menuAction);
                args.putString("menuId", menuItem.menuId);
                args.putString("title", menuItem.menuIcon);
                PhoneSubMenuFragment fragment = new PhoneSubMenuFragment();
                fragment.setArguments(args);
                // The header image is set on a public field, not in the Bundle, so it is set in
                // memory only, not saved in the fragment's arguments.
                fragment.imageUrl = menuItem.largeImage;
                this.showPhoneFragment(fragment);
            }
            else if(menuItem.menuAction.equalsIgnoreCase("Hotel Information")){
                Bundle args = new Bundle();
                args.putString("url", "WSGuestService.asmx/getHotelInfo");
                // The phone info screen is named after menuIcon, the item's label here, not after
                // the action text.
                args.putString("name", menuItem.menuIcon);
                args.putString("cardImage", menuItem.largeImage);
                args.putBoolean("overrideAuthentication", menuItem.overrideAccessCode);
                InfoFragment fragment = new InfoFragment();
                fragment.setArguments(args);
                this.showPhoneFragment(fragment);
            }
            else if(menuItem.menuAction.equalsIgnoreCase("Local Attractions")){
                Bundle args = new Bundle();
                args.putString("url", "WSGuestService.asmx/getUserLAMenus");
                args.putString("systemFunction", menuItem.menuAction);
                args.putString("menuId", menuItem.menuId);
                args.putString("title", menuItem.menuIcon);
                PhoneSubMenuFragment fragment = new PhoneSubMenuFragment();
                fragment.setArguments(args);
                fragment.imageUrl = menuItem.largeImage;
                this.showPhoneFragment(fragment);
            }
            else if(menuItem.menuAction.equalsIgnoreCase("Recreation")){
                Bundle args = new Bundle();
                args.putString("url", "WSGuestService.asmx/getUserRecreationMenus");
                args.putString("systemFunction", menuItem.menuAction);
                args.putString("menuId", menuItem.menuId);
                args.putString("title", menuItem.menuIcon);
                PhoneSubMenuFragment fragment = new PhoneSubMenuFragment();
                fragment.setArguments(args);
                fragment.imageUrl = menuItem.largeImage;
                this.showPhoneFragment(fragment);
            }
            else if(menuItem.menuAction.equalsIgnoreCase("Transportation")){
                Bundle args = new Bundle();
                args.putString("url", "WSTransportationService.asmx/getUserTransportationMenus");
                args.putString("systemFunction", menuItem.menuAction);
                args.putString("menuId", menuItem.menuId);
                args.putString("title", menuItem.menuIcon);
                PhoneSubMenuFragment fragment = new PhoneSubMenuFragment();
                fragment.setArguments(args);
                fragment.imageUrl = menuItem.largeImage;
                this.showPhoneFragment(fragment);
            }
            else if(menuItem.menuAction.equalsIgnoreCase("Housekeeping")){
                Bundle args = new Bundle();
                args.putString("url", "WSHouseKeeping.asmx/getUserTopMenus");
                args.putString("systemFunction", menuItem.menuAction);
                args.putString("menuId", menuItem.menuId);
                args.putString("title", menuItem.menuIcon);
                PhoneSubMenuFragment fragment = new PhoneSubMenuFragment();
                fragment.setArguments(args);
                fragment.imageUrl = menuItem.largeImage;
                this.showPhoneFragment(fragment);
            }
            else if(menuItem.menuAction.equalsIgnoreCase("Dining")){
                Bundle args = new Bundle();
                args.putString("url", "WSDiningService.asmx/getUserRestaurantMenus");
                args.putString("systemFunction", menuItem.menuAction);
                args.putString("menuId", menuItem.menuId);
                args.putString("title", menuItem.menuIcon);
                PhoneSubMenuFragment fragment = new PhoneSubMenuFragment();
                fragment.setArguments(args);
                fragment.imageUrl = menuItem.largeImage;
                this.showPhoneFragment(fragment);
            }
            else if(menuItem.menuAction.equalsIgnoreCase("Map & Directions")){
                // The phone map activity gets the item label as its title extra, which the tablet
                // branch leaves out.
                Intent intent = new Intent(this.context, MapIceActivity.class);
                intent.putExtra("title", menuItem.menuIcon);
                this.context.startActivity(intent);
            }
            else if(menuItem.menuAction.equalsIgnoreCase("Wake-up Call")){
                // The phone request dialogs get largeImage as card art, where the tablet ones get
                // xLargeImage.
                this.showRequestDialog(RequestType.WAKE_UP_CALL, menuItem.menuAction, menuItem.menuId, menuItem.largeImage, menuItem.overrideAccessCode);
            }
            else if(menuItem.menuAction.equalsIgnoreCase("Valet Parking")){
                this.showRequestDialog(RequestType.VALET_PARKING, menuItem.menuAction, menuItem.menuId, menuItem.largeImage, menuItem.overrideAccessCode);
            }
            else if(menuItem.menuAction.equalsIgnoreCase("Custom Valet")){
                this.showRequestDialog(RequestType.CUSTOM_VALET, menuItem.menuAction, menuItem.menuId, menuItem.largeImage, menuItem.overrideAccessCode);
            }
            else if(menuItem.menuAction.equalsIgnoreCase("Concierge")){
                this.showRequestDialog(RequestType.CONCIERGE, menuItem.menuAction, menuItem.menuId, menuItem.largeImage, menuItem.overrideAccessCode);
            }
            else if(menuItem.menuAction.equalsIgnoreCase("Custom Concierge")){
                this.showRequestDialog(RequestType.CUSTOM_CONCIERGE, menuItem.menuAction, menuItem.menuId, menuItem.largeImage, menuItem.overrideAccessCode);
            }
            else if(menuItem.menuAction.equalsIgnoreCase("Custom Miscellaneous")){
                this.showRequestDialog(RequestType.MISCELLANEOUS, menuItem.menuAction, menuItem.menuId, menuItem.largeImage, menuItem.overrideAccessCode);
            }
            else if(menuItem.menuAction.equalsIgnoreCase("Video")){
                // Same video rule as on tablets: the URL comes from menuSubtitle, and an empty
                // value shows the no-support notice.
                if(!Utility.isStringNullOrEmpty(menuItem.menuSubtitle)){
                    Bundle args = new Bundle();
                    args.putString("url", menuItem.menuSubtitle);
                    VideoDialogFragment fragment = new VideoDialogFragment();
                    fragment.setArguments(args);
                    this.showDialog(fragment, "VideoDialogFragment" );
                }
                else{
                    IceDialog messageDialog = new IceDialog(this.context);
                    messageDialog.setMessage(IceDescriptions.getDescription("video", "noSupportText"));
                    messageDialog.setGrayButtonText(IceDescriptions.getDescription("video", "confirmLabel"));
                    messageDialog.setGrayButtonListener(new AbstractNoArgsFunction() {
                        public void routine(){
                            messageDialog.dismiss();
                        }
                    });
                    messageDialog.show();
                }
            }
            else if(menuItem.menuAction.equalsIgnoreCase("Spa Services")){
                Intent i = new Intent(this.context, StoreIceActivity.class);
                i.putExtra("title", menuItem.menuIcon);
                i.putExtra("storeType", StoreType.SPA);
                i.putExtra("overrideAuthentication", menuItem.overrideAccessCode);
                this.context.startActivity(i);
            }
            else if(menuItem.menuAction.equalsIgnoreCase("Store")){
                Intent i = new Intent(this.context, StoreIceActivity.class);
                i.putExtra("title", menuItem.menuIcon);
                i.putExtra("storeType", StoreType.CUSTOM);
                i.putExtra("menuId", menuItem.menuId);
                i.putExtra("overrideAuthentication", menuItem.overrideAccessCode);
                this.context.startActivity(i);
            }
            else if(menuItem.menuAction.equalsIgnoreCase("Comment Card")){
                Bundle args = new Bundle();
                args.putString("cardImage", menuItem.largeImage);
                CommentCardDialogFragment fragment = new CommentCardDialogFragment();
                fragment.setArguments(args);
                this.showDialog(fragment, "CommentCardDialogFragment" );
            }
            else if(menuItem.menuAction.equalsIgnoreCase("Daily Events")) {
                // Phones open Daily Events as a full activity, with title and card image passed as
                // intent extras.
                Intent i = new Intent(this.context, DailyEventsIceActivity.class);
                i.putExtra("title", menuItem.menuIcon);
                i.putExtra("cardImage", menuItem.largeImage);
                this.context.startActivity(i);
            }
            else if(menuItem.menuAction.equalsIgnoreCase("Post Card")){
                Bundle args = new Bundle();
                args.putString("id", menuItem.menuId);
                PostCardDialogFragment fragment = new PostCardDialogFragment();
                fragment.setArguments(args);
                this.showDialog(fragment, "CommentCardDialogFragment" );
            }
            else if(menuItem.menuAction.equalsIgnoreCase("Mobile Key")){
                // Only the phone layout has a Mobile Key case. It passes xLargeImage as card art
                // and menuDescription as the url.
                Bundle args = new Bundle();
                args.putString("cardImage", menuItem.xLargeImage);
                args.putString("url", menuItem.menuDescription);
                MobileKeyMainDialogFragment fragment = new MobileKeyMainDialogFragment();
                fragment.setArguments(args);
                this.showDialog(fragment, "MobileKeyMainDialogFragment" );
            }
            else{
                // Unmatched phone actions are only logged. The label in the message is menuIcon,
                // not the action text.
                IceLogger.debug("MenuClickListener",menuItem.menuIcon + " is not supported in this version.");
            }
        }
    }

    /**
     * Shows a fragment in the tablet container, using the primary value 2.0F, and does nothing at
     * all when no ChangeFragmentListener was supplied.
     */
    private void showFragmentPrimary(BaseIceFragment fragment, String title, String cardImage){
        if(this.changeFragmentListener != null){
            // Sets a data-loaded callback with an empty body, so this class does nothing further
            // once the fragment's data arrives.
            fragment.setOnDataLoadedListener(new BaseIceFragment.OnDataLoadedListener() {
                @Override
                public void onDataLoaded(BaseIceFragment fragment) {

                }
            });
            this.changeFragmentListener.changeFragment(fragment, title, cardImage, 2.0F);
        }
    }

    /**
     * Same as showFragmentPrimary, except that it passes 3.0F to changeFragment.
     */
    private void showFragmentSecondary(BaseIceFragment fragment, String title, String cardImage){
        if(this.changeFragmentListener != null){
            fragment.setOnDataLoadedListener(new BaseIceFragment.OnDataLoadedListener() {
                @Override
                public void onDataLoaded(BaseIceFragment fragment) {

                }
            });
            this.changeFragmentListener.changeFragment(fragment, title, cardImage, 3.0F);
        }
    }

    /**
     * Packs every request dialog the same way. The type's getFunction() string, the action text,
     * the menu id, the card art and the access-code override flag all go into one Bundle.
     */
    private void showRequestDialog(RequestType type, String menuAction, String menuId, String cardImage, boolean overrideAccessCode){
        Bundle args = new Bundle();
        args.putString("type", type.getFunction());
        args.putString("systemFunction", menuAction);
        args.putString("menuId", menuId);
        args.putString("cardImage", cardImage);
        args.putBoolean("overrideAuthentication", overrideAccessCode);
        RequestDialogFragment fragment = new RequestDialogFragment();
        fragment.setArguments(args);
        this.showDialog(fragment, "RequestDialogFragment" );
    }

    /**
     * Fetches the platform FragmentManager from the context, so every dialog path here needs the
     * context to be an Activity.
     */
    private void showDialog(BaseIceDialogFragment fragment, String tag){
        FragmentManager fragmentManager = ((Activity)this.context).getFragmentManager();
        fragment.show(fragmentManager, tag);
    }

    /**
     * Pushes a phone fragment onto the screen stack owned by the outer PhoneFragmentStackListener,
     * together with the fragment's own bitmap.
     */
    private void showPhoneFragment(BaseIceFragment fragment){
        // Every fragment pushed here gets a listener that calls back into this method. A fragment
        // opened from inside another one therefore gets the same listener and reaches the same
        // outer stack, however deep the nesting goes.
        fragment.setPhoneFragmentStackListener(new BaseIceFragment.PhoneFragmentStackListener() {
            @Override
            public void pushFragment(BaseIceFragment fragment, Bitmap bitmap) {
                // The bitmap given to this callback is not used; the recursive call pushes
                // whatever is in the child fragment's own bitmap field.
                MainMenuItemClickListener.this.showPhoneFragment(fragment);
            }
        });
        // When this instance was built with the tablet constructor, there is no stack listener,
        // and the fragment is prepared but never shown.
        if(this.phoneFragmentStackListener != null)
            this.phoneFragmentStackListener.pushFragment(fragment, fragment.bitmap);
    }

}
