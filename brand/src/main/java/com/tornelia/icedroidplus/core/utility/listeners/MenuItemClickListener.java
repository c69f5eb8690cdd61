package com.tornelia.icedroidplus.core.utility.listeners;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.tornelia.android.widget.IceDialog;
import com.tornelia.icedroidplus.core.activities.BrowserIceActivity;
import com.tornelia.icedroidplus.core.activities.StoreIceActivity;
import com.tornelia.icedroidplus.core.domain.DiningInfo;
import com.tornelia.icedroidplus.core.domain.GenericMenu;
import com.tornelia.icedroidplus.core.domain.GuestUserInfo;
import com.tornelia.icedroidplus.core.domain.PassBoardingInfo;
import com.tornelia.icedroidplus.core.enums.RequestType;
import com.tornelia.icedroidplus.core.enums.StoreType;
import com.tornelia.icedroidplus.core.fragments.BaseIceDialogFragment;
import com.tornelia.icedroidplus.core.fragments.BaseIceFragment;
import com.tornelia.icedroidplus.core.fragments.InfoFragment;
import com.tornelia.icedroidplus.core.fragments.MenuFragment;
import com.tornelia.icedroidplus.core.fragments.PayWallDialogFragment;
import com.tornelia.icedroidplus.core.fragments.PhoneSubMenuFragment;
import com.tornelia.icedroidplus.core.fragments.PinDialogFragment;
import com.tornelia.icedroidplus.core.fragments.RequestDialogFragment;
import com.tornelia.icedroidplus.core.global.utility.GlobalSettings;
import com.tornelia.icedroidplus.core.global.utility.IceHtmlRenderer;
import com.tornelia.icedroidplus.core.global.utility.IceLogger;
import com.tornelia.icedroidplus.core.global.utility.Utility;
import com.tornelia.icedroidplus.core.utility.ActivityAccess;
import com.tornelia.icedroidplus.core.utility.IceDescriptions;

import java.util.ArrayList;
import java.util.regex.Pattern;

/**
 * Turns a clicked entry of a category menu (Dining, Local Attractions, Recreation, Transportation,
 * Housekeeping, Links Menu) into a screen. systemFunction is the category the grid belongs to.
 * Entries that stand for a request open the request dialog, the actions a main menu item can have
 * go through MainMenuItemClickListener, and the other entries of Dining, Local Attractions,
 * Recreation and Housekeeping are sections that open their information page.
 */
public class MenuItemClickListener implements IMenuItemClickListener {
    private static final String VIEW_ALL_TRANSPORTATION = "viewalltransportation";
    private static final String[] MAIN_MENU_ACTIONS = {"Link", "Internet", "Links Menu", "Hotel Information",
            "Local Attractions", "Recreation", "Transportation", "Housekeeping", "Dining", "Map & Directions",
            "Video", "Spa Services", "Store", "Comment Card", "Daily Events", "Post Card", "Mobile Key"};

    private Context context;
    private String systemFunction;
    BaseIceFragment.ChangeFragmentListener changeFragmentListener;
    BaseIceFragment.PhoneFragmentStackListener phoneFragmentStackListener;
    /**
     * The background of the phone screen the grid is on, handed on to the screens opened from it.
     */
    private Bitmap bitmap;

    /**
     * Tablet construction: screens open through changeFragmentListener.
     */
    public MenuItemClickListener(Context context, String systemFunction, BaseIceFragment.ChangeFragmentListener changeFragmentListener) {
        this.context = context;
        this.systemFunction = systemFunction;
        this.changeFragmentListener = changeFragmentListener;
    }

    /**
     * Phone construction: screens are pushed through phoneFragmentStackListener.
     */
    public MenuItemClickListener(Context context, String systemFunction, BaseIceFragment.PhoneFragmentStackListener phoneFragmentStackListener, Bitmap bitmap) {
        this.context = context;
        this.systemFunction = systemFunction;
        this.phoneFragmentStackListener = phoneFragmentStackListener;
        this.bitmap = bitmap;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        final GenericMenu itemSelected = (GenericMenu) parent.getItemAtPosition(position);

        IceLogger.debug("MenuItemClickListener", systemFunction + " clicked function: " + itemSelected.menuAction);

        ActivityAccess.sendActivityAccess(GlobalSettings.getInstance().staffIcsUrl, itemSelected.menuIcon, itemSelected.menuId, GuestUserInfo.getInstance().guestUserId);

        // As on the main menu, the paywall comes before the PIN.
        if (itemSelected.premiumContent && !GuestUserInfo.getInstance().isPremiumActive()) {
            Bundle args = new Bundle();
            args.putParcelable("menu", itemSelected);
            PayWallDialogFragment fragment = new PayWallDialogFragment();
            fragment.setArguments(args);
            fragment.menuItemClickListener = this;
            fragment.show(((Activity) context).getFragmentManager(), "PayWallDialogFragment");
        }
        else if (itemSelected.hasPin()) {
            Bundle args = new Bundle();
            args.putString("pin", itemSelected.pin);
            final PinDialogFragment fragment = new PinDialogFragment();
            fragment.setArguments(args);
            fragment.setDismissListener(new BaseIceDialogFragment.OnIceDialogDismissListener() {
                @Override
                public void onDismiss() {
                    if (fragment.pinVerified)
                        performMenuAction(itemSelected);
                }
            });
            showDialog(fragment, "PinDialogFragment");
        }
        else {
            performMenuAction(itemSelected);
        }
    }

    @Override
    public final void performMenuAction(GenericMenu menuItem) {
        String action = menuItem.menuAction == null ? "" : menuItem.menuAction;
        RequestType requestType = RequestType.fromFunctionString(action);
        String sectionUrl = getSectionUrl();

        if (requestType != null) {
            // Taxi, Rent A Car, Cleaning, Engineering, ...: the entry's id selects the request's
            // details.
            showRequestDialog(requestType, menuItem);
        }
        else if (action.equalsIgnoreCase("DiningStore")) {
            Intent i = new Intent(context, StoreIceActivity.class);
            i.putExtra("title", menuItem.menuIcon);
            i.putExtra("storeType", StoreType.DINING);
            i.putExtra("overrideAuthentication", menuItem.overrideAccessCode);
            context.startActivity(i);
        }
        else if (action.equalsIgnoreCase("DiningInfo") && menuItem instanceof DiningInfo) {
            showDiningInfo((DiningInfo) menuItem);
        }
        else if (action.equalsIgnoreCase("Airline Information") && menuItem instanceof PassBoardingInfo) {
            showPassBoarding((PassBoardingInfo) menuItem);
        }
        else if (isMainMenuAction(action) && !action.equalsIgnoreCase(systemFunction)) {
            // Links, videos, stores, other categories, ...
            performMainMenuAction(menuItem);
        }
        else if (sectionUrl != null) {
            showSection(menuItem, sectionUrl);
        }
        else if (action.length() == 0 && !Utility.isStringNullOrEmpty(menuItem.menuDescription)) {
            // Entries without an action but with a link, e.g. the airline pass-boarding links
            openLink(menuItem.menuDescription);
        }
        else {
            // Flight information and unknown actions are logged there as not supported.
            performMainMenuAction(menuItem);
        }
    }

    /**
     * The actions MainMenuItemClickListener opens.
     */
    private static boolean isMainMenuAction(String action) {
        for (String mainMenuAction : MAIN_MENU_ACTIONS) {
            if (mainMenuAction.equalsIgnoreCase(action)) {
                return true;
            }
        }
        return false;
    }

    private void performMainMenuAction(GenericMenu menuItem) {
        MainMenuItemClickListener mainMenuListener = changeFragmentListener != null
                ? new MainMenuItemClickListener(context, changeFragmentListener)
                : new MainMenuItemClickListener(context, phoneFragmentStackListener);
        mainMenuListener.performMenuAction(menuItem);
    }

    /**
     * The service that gives the information page of one section of this category, sent the
     * section id. Null for categories whose entries have no information page.
     */
    private String getSectionUrl() {
        if (systemFunction == null) {
            return null;
        }
        else if (systemFunction.equalsIgnoreCase("Dining")) {
            return "WSDiningService.asmx/getRestaurantInfo";
        }
        else if (systemFunction.equalsIgnoreCase("Local Attractions")) {
            return "WSGuestService.asmx/getLASectionInfo";
        }
        else if (systemFunction.equalsIgnoreCase("Recreation")) {
            return "WSGuestService.asmx/getRecreationSectionInfo";
        }
        else if (systemFunction.equalsIgnoreCase("Housekeeping")) {
            return "WSHouseKeeping.asmx/getHKSectionInfo";
        }
        return null;
    }

    /**
     * The information page of a section; for Dining it is a restaurant, whose action button books
     * a table.
     */
    private void showSection(GenericMenu menuItem, String url) {
        Bundle args = new Bundle();
        args.putString("url", url);
        args.putString("name", menuItem.menuIcon);
        args.putString("sectionId", menuItem.menuId);
        args.putBoolean("forDining", "Dining".equalsIgnoreCase(systemFunction));
        args.putString("cardImage", getCardImage(menuItem));
        args.putBoolean("overrideAuthentication", menuItem.overrideAccessCode);
        InfoFragment fragment = new InfoFragment();
        fragment.setArguments(args);
        showFragment(fragment, menuItem.menuIcon, menuItem.xLargeImage, 3.0F);
    }

    /**
     * The airline's pass-boarding links as a menu of their own.
     */
    private void showPassBoarding(PassBoardingInfo menuItem) {
        Bundle args = new Bundle();
        args.putString("systemFunction", VIEW_ALL_TRANSPORTATION);
        args.putString("title", menuItem.menuIcon);
        if (menuItem.details != null) {
            args.putParcelableArrayList("menus", new ArrayList<GenericMenu>(menuItem.details));
        }

        if (Utility.isTabletDevice(context)) {
            MenuFragment fragment = new MenuFragment();
            fragment.setArguments(args);
            showFragment(fragment, menuItem.menuIcon, menuItem.xLargeImage, 2.0F);
        }
        else {
            PhoneSubMenuFragment fragment = new PhoneSubMenuFragment();
            fragment.setArguments(args);
            fragment.imageUrl = menuItem.largeImage;
            showFragment(fragment, menuItem.menuIcon, menuItem.largeImage, 2.0F);
        }
    }

    /**
     * In-room dining that only informs: its title and description in a message dialog.
     */
    private void showDiningInfo(DiningInfo info) {
        final IceDialog messageDialog = new IceDialog(context);
        String message = Utility.isStringNullOrEmpty(info.sectionDescription) ? "" : IceHtmlRenderer.toSpanned(info.sectionDescription).toString();
        if (!Utility.isStringNullOrEmpty(info.sectionTitle)) {
            message = info.sectionTitle + "\n\n" + message;
        }
        messageDialog.setMessage(message);
        messageDialog.setGrayButtonText(IceDescriptions.getDescription("global", "okLabel"));
        messageDialog.setGrayButtonListener(new AbstractNoArgsFunction() {
            public void routine() {
                messageDialog.dismiss();
            }
        });
        messageDialog.show();
    }

    private void showRequestDialog(RequestType type, GenericMenu menuItem) {
        Bundle args = new Bundle();
        args.putString("type", type.getFunction());
        args.putString("systemFunction", systemFunction);
        args.putString("menuId", menuItem.menuId);
        args.putString("cardImage", getCardImage(menuItem));
        args.putBoolean("overrideAuthentication", menuItem.overrideAccessCode);
        RequestDialogFragment fragment = new RequestDialogFragment();
        fragment.setArguments(args);
        showDialog(fragment, "RequestDialogFragment");
    }

    /**
     * Tablets open the link in the in-app browser, phones hand it to another app; an installed
     * app's package name or a bare scheme ("ics://") opens that app.
     */
    private void openLink(String link) {
        if (Utility.doesPackageExistOnDevice(link, context)) {
            Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(link);
            launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            launchIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            context.startActivity(launchIntent);
        }
        else if (Pattern.matches("^[A-Za-z0-9]+://$", link)) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
        }
        else if (Utility.isTabletDevice(context)) {
            Intent i = new Intent(context, BrowserIceActivity.class);
            i.putExtra("url", link);
            context.startActivity(i);
        }
        else {
            String url = link;
            if (!url.startsWith("http://") && !url.startsWith("https://")) {
                url = "http://" + url;
            }
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        }
    }

    private String getCardImage(GenericMenu menuItem) {
        return Utility.isTabletDevice(context) ? menuItem.xLargeImage : menuItem.largeImage;
    }

    /**
     * On tablets the fragment replaces the content with the given weight; on phones it is pushed
     * with this grid's background, and its own pushes go the same way.
     */
    private void showFragment(BaseIceFragment fragment, String title, String cardImage, float weight) {
        if (changeFragmentListener != null) {
            changeFragmentListener.changeFragment(fragment, title, cardImage, weight);
        }
        else if (phoneFragmentStackListener != null) {
            fragment.bitmap = bitmap;
            fragment.setPhoneFragmentStackListener(phoneFragmentStackListener);
            phoneFragmentStackListener.pushFragment(fragment, bitmap);
        }
    }

    /**
     * Uses the Activity's framework FragmentManager, so the context must be an Activity.
     */
    private void showDialog(BaseIceDialogFragment fragment, String tag) {
        fragment.show(((Activity) context).getFragmentManager(), tag);
    }
}
