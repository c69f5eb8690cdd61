package com.obvavan.mobile.base;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;

import com.obvavan.mobile.constants.BundleKeys;
import com.obvavan.mobile.domain.BrandLanguage;
import com.obvavan.mobile.domain.Reservation;
import com.obvavan.mobile.fragments.ContactFooterFragment;
import com.obvavan.mobile.fragments.InformationDialogFragment;
import com.obvavan.mobile.utilities.BrandCache;
import com.obvavan.mobile.utilities.BrandIceDescriptions;
import com.obvavan.mobile.utilities.FSLogger;
import com.obvavan.mobile.utilities.UtilityProxy;
import com.obvavan.mobile.utilities.listeners.DelayedNavigationListener;
import com.obvavan.mobile.utilities.listeners.OnDataLoadedListener;
import com.obvavan.mobileapp.china.R;
import com.tornelia.icedroidplus.core.global.utility.GlobalSettings;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.LocalDateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

/**
 * ViewModel interactor layer for fragments.
 * Contains shared methods between other model classes.
 */
public abstract class BaseViewModel {

    /**
     * Log tag used when adding the contact footer fails.
     */
    public static final String TAG = "BaseViewModel";

    /**
     * Pattern for the check-in and check-out strings sent to the server. These strings are always
     * printed with Locale.ENGLISH, so "a" gives AM or PM; 15:00 prints its time part as "3:00 PM".
     */
    public String mServerDateTimeFormat = "MM/dd/yyyy h:mm a";

    /**
     * No locale is given, so this uses the device default locale. SimpleDateFormat is not
     * thread-safe, so this instance must not be used by concurrent tasks.
     */
    public SimpleDateFormat mExpectedTimeFormat = new SimpleDateFormat("h:mm a");

    /**
     * Same thread-safety rule as mExpectedTimeFormat.
     */
    public SimpleDateFormat mExpectedDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");

    /**
     * Each call builds a new pool of 10 threads, so tasks from separate calls never queue behind
     * one another.
     */
    public void execute(AsyncTask task){
        ExecutorService pool = Executors.newFixedThreadPool(10);
        task.executeOnExecutor(pool);
        pool.shutdown();
    }

    /**
     * Same as execute(task), but args are passed to the task's doInBackground.
     */
    protected void execute(AsyncTask task, Object... args){
        ExecutorService pool = Executors.newFixedThreadPool(10);
        task.executeOnExecutor(pool, args);
        pool.shutdown();
    }

    /**
     * Loads data for this view model.
     *
     * @param context  the context
     * @param onLoaded the callback for when data is available
     */
    public abstract void loadData(Context context, OnDataLoadedListener onLoaded);

    /**
     * Calculates time in a specified time zone
     *
     * @param hours    the number of hours elapsed since midnight
     * @param minutes  the number of minutes in the hour
     * @param timeZone the time zone used for calculating the time
     * @return the date time
     */
    public DateTime getTime(int hours, int minutes, String timeZone) {
        // The date is today in the given zone, with the time replaced. Hours must be 0-23 and
        // minutes 0-59, or Joda throws. An unknown zone id throws IllegalArgumentException.
        final LocalDateTime fsTime = new LocalDateTime(DateTimeZone.forID(timeZone))
                .withTime(hours, minutes, 0, 0);
        // Converts using the given zone. It keeps the wall-clock fields and throws if
        // that local time falls in a daylight-saving gap.
        return fsTime.toDateTime(DateTimeZone.forID(timeZone));
    }

    /**
     * Formats the date full for display in current literal language (word representation).
     *
     * @param date as a string
     * @return the formatted date full as a human consumable string
     */
    public String formatDateFull(String date) {
        // Expects an ISO-8601 date string; anything else throws IllegalArgumentException.
        LocalDateTime localDateTime = new LocalDateTime(date);
        return printDateForDisplay(localDateTime, SimpleDateFormat.FULL);
    }

    /**
     * Formats the date for display in current literal language (word representation of date).
     *
     * @param date as a string
     * @return the formatted date as a human consumable string
     */
    public String formatDate(String date) {
        LocalDateTime localDateTime = new LocalDateTime(date);
        return printDateForDisplay(localDateTime, SimpleDateFormat.MEDIUM);
    }

    /**
     * Formats the date for display in english literal representation of date for parsing on server.
     *
     * @param date as a string
     * @return a string representing a date formatted in English
     */
    public String formatDateEnglish(String date) {
        // English keeps the result parseable by the server whatever the display language is.
        LocalDateTime localDateTime = new LocalDateTime(date);
        DateFormat dateFormat = SimpleDateFormat.getDateInstance(SimpleDateFormat.MEDIUM, Locale.ENGLISH);
        return dateFormat.format(localDateTime.toDate());
    }

    /**
     * Prints the date for display in the current literal language.
     *
     * @param localDateTime the local date time
     * @param format        the format
     * @return the current local language date
     */
    public static String printDateForDisplay(LocalDateTime localDateTime, int format) {

        // Takes the locale from GlobalSettings, unlike displayFormatTime, which uses
        // BrandLanguage.
        DateFormat dateFormat = SimpleDateFormat.getDateInstance(format, GlobalSettings.getInstance().getLocale());
        return dateFormat.format(localDateTime.toDate());
    }

    /**
     * Formats time for display in current language.
     *
     * @param hours   the hours in 24 hour time i.e. 13 = 1 pm
     * @param minutes the minutes after the above hour
     * @return the formatted time as a human consumable string
     */
    public String displayFormatTime(int hours, int minutes) {
        DateTimeFormatter formatter = DateTimeFormat.forPattern("h:mm a").withLocale(BrandLanguage.getLocale());
        // Today's date with the given hour and minute; seconds are not printed. For example, 13
        // and 5 give "1:05 PM" in English.
        LocalDateTime localDateTime = new LocalDateTime().withHourOfDay(hours).withMinuteOfHour(minutes);
        return formatter.print(localDateTime);
    }

    /**
     * Formats time for display in Java default system ENGLISH format.
     *
     * @param hours   the hours in 24 hour time i.e. 13 = 1 pm
     * @param minutes the minutes after the above hour
     * @return the system formatted time as string
     */
    public String systemFormatTime(int hours, int minutes) {
        // The locale is fixed, so (13, 5) always gives "1:05 PM".
        DateTimeFormatter formatter = DateTimeFormat.forPattern("h:mm a").withLocale(Locale.ENGLISH);
        LocalDateTime localDateTime = new LocalDateTime().withHourOfDay(hours).withMinuteOfHour(minutes);
        return formatter.print(localDateTime);
    }

    /**
     * Get the check in time formatted in the server date time format (English).
     *
     * @return the formatted check in time
     */
    public String formatCheckInTime(Reservation reservation) {
        final int hours = reservation.getCheckInTime().getHourOfDay();
        final int minutes = reservation.getCheckInTime().getMinuteOfHour();
        // The arrival date is read in the property's time zone, so the day printed is the
        // property's day, with the check-in hour and minute.
        final LocalDateTime fsTime = new LocalDateTime(reservation.mArrivalDate, DateTimeZone.forID(reservation.getPropertyTimeZone()))
                .withTime(hours, minutes, 0, 0);
        DateTimeFormatter formatter = DateTimeFormat.forPattern(mServerDateTimeFormat).withLocale(Locale.ENGLISH);
        // Printing keeps the same wall-clock fields, so the result shows property-local time.
        return formatter.print(fsTime.toDateTime());
    }

    /**
     * Get the check out time formatted in the server date time format (English).
     *
     * @return the formatted check out time
     */
    public String formatCheckOutTime(Reservation reservation) {
        final int hours = reservation.getCheckOutTime().getHourOfDay();
        final int minutes = reservation.getCheckOutTime().getMinuteOfHour();
        final LocalDateTime fsTime = new LocalDateTime(reservation.mDepartureDate, DateTimeZone.forID(reservation.getPropertyTimeZone()))
                .withTime(hours, minutes, 0, 0);
        DateTimeFormatter formatter = DateTimeFormat.forPattern(mServerDateTimeFormat).withLocale(Locale.ENGLISH);
        return formatter.print(fsTime.toDateTime());
    }

    /**
     * Removes a child fragment by id.
     *
     * @param activity  the parent activity
     * @param fm        the parent fragment's child fragment manager
     * @param fragmentId the child fragments resource id
     */
    public void removeChildFragment(Activity activity, FragmentManager fm, int fragmentId) {
        // Touching fragments of a destroyed activity throws, so this returns without doing
        // anything.
        if (activity == null || activity.isDestroyed()) {
            return;
        }
        FragmentTransaction transaction;
        Fragment fragment = fm.findFragmentById(fragmentId);
        if (fragment != null) {
            transaction = fm.beginTransaction();
            // If no fragment has that id, nothing is removed. commit() throws
            // IllegalStateException if the activity state is already saved.
            transaction.remove(fragment)
                    .commit();
        }
    }

    /**
     * Pops the whole back stack of the specified activity's fragment manager.
     *
     * @param activity the activity containing the desired fragment back stack
     */
    public void navigateBackCompletely(final Activity activity) {
        final FragmentManager fragmentManager = activity.getFragmentManager();

        try {
            // Popping after the state is saved throws. In the background, the pop is queued until
            // the activity can run it. A non-BaseActivity in the background gets no pop.
            if (BrandCache.getInstance().mAppInForeground) {
                fragmentManager.
                        popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            } else {
                if (activity instanceof BaseActivity) {
                    ((BaseActivity) activity).queueNavigation(new DelayedNavigationListener() {
                        @Override
                        public void execute() {
                            fragmentManager.
                                    popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                        }
                    });
                }
            }
        } catch (IllegalStateException ise) {
            // ignore possible illegal state exception
        }
    }

    /**
     * Navigates the top element in the back stack of the specified activity's fragment manager.
     *
     * @param activity the activity containing the desired fragment back stack
     */
    public void navigateBack(final Activity activity) {
        final FragmentManager fragmentManager = activity.getFragmentManager();

        try {
            if (BrandCache.getInstance().mAppInForeground) {
                // Same foreground/background rule as navigateBackCompletely, popping one entry
                // only.
                fragmentManager.popBackStack();
            } else {
                if (activity instanceof BaseActivity) {
                    ((BaseActivity) activity).queueNavigation(new DelayedNavigationListener() {
                        @Override
                        public void execute() {
                            fragmentManager.popBackStack();
                        }
                    });
                }
            }
        } catch (IllegalStateException ise) {
            // ignore possible illegal state exception
        }
    }
    
    public void navigateToFragment(final Activity activity, Fragment nextFragment, String fragmentTag, Bundle args) {
        // Defaults to an animated transition that is added to the back stack.
        navigateToFragment(activity, nextFragment, fragmentTag, args, true, true);
    }

    /**
     * Navigates the main fragment to the next fragment.
     *
     * @param activity     the parent activity of the current fragment container
     * @param nextFragment the next fragment to navigate
     * @param fragmentTag  the tag for next fragment
     * @param args         arguments for the next fragment
     * @param adWithAnimation flag to determine if we want animation when adding the next fragment
     * @param addToBackStack  flag to determine if the transaction is added to the back stack
     */
    public void navigateToFragment(final Activity activity, Fragment nextFragment, String fragmentTag, Bundle args, boolean adWithAnimation, boolean addToBackStack) {
        // Arguments are set before the transaction. setArguments throws if the fragment is already
        // added and its state saved.
        nextFragment.setArguments(args);
        final FragmentTransaction fragmentTransaction = activity.getFragmentManager().beginTransaction();
        if(adWithAnimation) {
            // The order is enter, exit, popEnter, popExit, so going back slides to the right.
            fragmentTransaction.setCustomAnimations(R.animator.fragment_slide_left_enter,
                    R.animator.fragment_slide_left_exit,
                    R.animator.fragment_slide_right_enter,
                    R.animator.fragment_slide_right_exit);
        }

        if(addToBackStack) {
            // The back stack entry is named by the tag, so it can later be popped by name.
            fragmentTransaction.replace(R.id.main_fragment, nextFragment, fragmentTag)
                    .addToBackStack(fragmentTag);
        } else {
            fragmentTransaction.replace(R.id.main_fragment, nextFragment, fragmentTag);
        }

        // In the background, the commit is deferred through queueNavigation. If the activity is
        // not a BaseActivity, the transaction is never committed.
        if (BrandCache.getInstance().mAppInForeground) {
            fragmentTransaction.commit();
        } else if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).queueNavigation(new DelayedNavigationListener() {
                @Override
                public void execute() {
                    fragmentTransaction.commit();
                }
            });
        }
    }

    /**
     * Shows the connection error if there is no connection.
     *
     * @param context the context
     * @return true if there was no connection
     */
    public boolean showErrorIfOffline(Context context) {
        // Returns true so callers can abort their request after the error is shown.
        if (!UtilityProxy.isConnected(context)) {
            UtilityProxy.showConnectionError(context);
            return true;
        }
        return false;
    }

    public void showInformationDialog(Context context, String title, String message) {
        // A context that is not an Activity shows nothing. A finishing activity is skipped, since
        // showing a dialog on it can fail.
        if (context instanceof Activity) {
            if (!((Activity) context).isFinishing()) {
                Bundle args = new Bundle();
                args.putString(BundleKeys.TITLE, title);
                args.putString(BundleKeys.MESSAGE, message);
                // The close button label comes from the localized descriptions.
                args.putString(BundleKeys.CLOSE, BrandIceDescriptions.get("global", "ok"));
                InformationDialogFragment dataErrorDialog = new InformationDialogFragment();
                dataErrorDialog.setArguments(args);
                dataErrorDialog.show(((Activity) context).getFragmentManager(), "InformationDialogFragment");
            }
        }
    }


    public void addContactFooterFragment(Activity activity, FragmentManager childFragmentManager, ContactFooterFragment contactFooterFragment) {
        try {
            // commitAllowingStateLoss lets the add go through after state is saved, but the footer
            // may be missing after a restore. An IllegalStateException is logged, not rethrown.
            if (!activity.isFinishing()) {
                FragmentTransaction transaction = childFragmentManager.beginTransaction();
                // Only the enter animation is set; zero means no exit or pop animation.
                transaction.setCustomAnimations(R.animator.keep_child_fragment, 0, 0, 0);
                transaction.add(R.id.contact_footer_container, contactFooterFragment);
                transaction.commitAllowingStateLoss();
            }
        } catch (IllegalStateException e) {
            FSLogger.d(TAG, "addContactFooterFragment " + e);
        }
    }

}
