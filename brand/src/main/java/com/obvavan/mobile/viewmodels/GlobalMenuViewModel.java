/*
 * Drives the navigation drawer's menu actions for the hosting activity: each action closes the
 * menu and, once closing finishes, swaps in the matching fragment through navigateToFragment from
 * BaseViewModel. Most navigate methods first look at the fragment on top of the back stack; when
 * it is already the requested screen, they only close the menu, so repeated taps do not stack
 * duplicates. The work is ordered through OnMenuCloseListener.onMenuClosed, so the fragment
 * transaction runs only after the drawer animation ends. Sign-out, the sign-out dialog and the
 * elite chat check sit beside these actions and share no state except the BrandCache singleton.
 */
package com.obvavan.mobile.viewmodels;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.obvavan.mobile.FSApplication;
import com.obvavan.mobile.activities.MainActivity;
import com.obvavan.mobile.activities.SplashActivity;
import com.obvavan.mobile.base.BaseViewModel;
import com.obvavan.mobile.domain.Reservation;
import com.obvavan.mobile.domain.models.PropertyModel;
import com.obvavan.mobile.fragments.AboutFragment;
import com.obvavan.mobile.fragments.AllPropertiesFragment;
import com.obvavan.mobile.fragments.CheckInFragment;
import com.obvavan.mobile.fragments.CheckOutFragment;
import com.obvavan.mobile.fragments.ChinaSignInFragment;
import com.obvavan.mobile.fragments.ContactFragment;
import com.obvavan.mobile.fragments.FeedbackFragment;
import com.obvavan.mobile.fragments.FindReservationFragment;
import com.obvavan.mobile.fragments.MakeReservationFragment;
import com.obvavan.mobile.fragments.ProfileFragment;
import com.obvavan.mobile.fragments.ReservationsFragment;
import com.obvavan.mobile.fragments.SettingsFragment;
import com.obvavan.mobile.fragments.SignInFragment;
import com.obvavan.mobile.fragments.SignOutDialogFragment;
import com.obvavan.mobile.fragments.TermsFragment;
import com.obvavan.mobile.fragments.WebProfileFragment;
import com.obvavan.mobile.fragments.chat.ChatInboxFragment;
import com.obvavan.mobile.utilities.BrandCache;
import com.obvavan.mobile.utilities.BrandIceDescriptions;
import com.obvavan.mobile.utilities.FSSettings;
import com.obvavan.mobile.utilities.FSTracker;
import com.obvavan.mobile.utilities.ReservationRules;
import com.obvavan.mobile.utilities.listeners.OnDataLoadedListener;
import com.obvavan.mobile.utilities.listeners.OnMenuCloseListener;
import com.obvavan.mobile.utilities.listeners.OnSignOutConfirmedListener;
import com.obvavan.mobile.utilities.smooch.SmoochManager;
import com.obvavan.mobileapp.china.R;
import com.tornelia.icedroidplus.core.global.utility.Utility;

public class GlobalMenuViewModel extends BaseViewModel {

    /**
     * The menu has nothing to load, so this does nothing and never calls the listener back.
     */
    @Override
    public void loadData(Context context, OnDataLoadedListener listener) {

    }

    /**
     * Only a MainActivity can close the menu; for any other activity nothing happens, the listener
     * is never called, and any navigation queued in onMenuClosed never runs. Passing null closes
     * the menu without a follow-up action.
     */
    public void close(Activity activity, OnMenuCloseListener listener) {
        if (activity instanceof MainActivity) {
            ((MainActivity) activity).closeMenu(listener);
        }
    }

    /**
     * Both sign-in variants are pushed under the same tag, and the choice between them is made
     * when the menu finishes closing, not when the tap arrives.
     */
    public void navigateToSignIn(final Activity activity) {
        Fragment fragment = getTopBackstackFragment(activity.getFragmentManager());
        if (fragment != null && fragment instanceof SignInFragment) {
            close(activity, null);
        } else {
            close(activity, new OnMenuCloseListener() {
                @Override
                public void onMenuClosing() {

                }

                @Override
                public void onMenuClosed() {
                    if(FSApplication.isChinaApp()) {
                        navigateToFragment(activity, new ChinaSignInFragment(), "SignInFragment", null);
                    } else {
                        navigateToFragment(activity, new SignInFragment(), "SignInFragment", null);
                    }
                }
            });
        }
    }

    /**
     * Returns the fragment whose tag equals the name of the newest back stack entry, or null when
     * the stack is empty or no fragment has that tag. The lookup works only if navigateToFragment
     * names back stack entries with the same string it uses as the tag.
     */
    private Fragment getTopBackstackFragment(FragmentManager fragmentManager) {
        Fragment topFragment = null;
        if (fragmentManager.getBackStackEntryCount() > 0) {
            // The index is count minus one because entries are zero-based; with three entries this
            // reads entry 2, the most recent.
            FragmentManager.BackStackEntry backStackEntry = fragmentManager.getBackStackEntryAt(fragmentManager.getBackStackEntryCount() - 1);
            topFragment = fragmentManager.findFragmentByTag(backStackEntry.getName());
        }
        return topFragment;
    }

    public void navigateToAllHotels(final Activity activity) {
        Fragment fragment = getTopBackstackFragment(activity.getFragmentManager());
        if (fragment != null && fragment instanceof AllPropertiesFragment) {
            close(activity, null);
        } else {
            close(activity, new OnMenuCloseListener() {
                @Override
                public void onMenuClosing() {

                }

                @Override
                public void onMenuClosed() {
                    navigateToFragment(activity, new AllPropertiesFragment(), "AllPropertiesFragment", null);
                }
            });
        }
    }

    public void navigateToCheckIn(final Activity activity) {
        // Continues only when showErrorIfOffline returns false; otherwise the menu stays open and
        // nothing is pushed.
        if (!showErrorIfOffline(activity)) {
            Fragment fragment = getTopBackstackFragment(activity.getFragmentManager());
            if (fragment != null && fragment instanceof CheckInFragment) {
                close(activity, null);
            } else {
                close(activity, new OnMenuCloseListener() {
                    @Override
                    public void onMenuClosing() {

                    }

                    @Override
                    public void onMenuClosed() {
                        // The reservation is looked up after the menu has closed, from the cached
                        // reservation data. When no reservation is available for check-in, the
                        // menu is already closed but no screen opens.
                        Reservation reservation = ReservationRules.findCheckInAvailableReservation(BrandCache.getInstance().mReservationPropertyModel);
                        if (reservation != null) {
                            Bundle bundle = new Bundle();
                            // CheckInFragment receives its reservation as a parcelable under the
                            // key "reservation".
                            bundle.putParcelable("reservation", reservation);
                            navigateToFragment(activity, new CheckInFragment(), "CheckInFragment", bundle);
                        }
                    }
                });
            }
        }
    }

    public void navigateToCheckOut(final Activity activity) {
        // Check-out has the same offline guard as check-in, so both reservation flows need a
        // network connection before the menu closes.
        if (!showErrorIfOffline(activity)) {
            Fragment fragment = getTopBackstackFragment(activity.getFragmentManager());
            if (fragment != null && fragment instanceof CheckOutFragment) {
                close(activity, null);
            } else {
                close(activity, new OnMenuCloseListener() {
                    @Override
                    public void onMenuClosing() {

                    }

                    @Override
                    public void onMenuClosed() {
                        // Only a reservation that is already checked in can be checked out; a null
                        // result leaves the user on the current screen with the menu closed.
                        Reservation reservation = ReservationRules.findCheckedInReservation(BrandCache.getInstance().mReservationPropertyModel);
                        if (reservation != null) {
                            Bundle bundle = new Bundle();
                            bundle.putParcelable("reservation", reservation);
                            navigateToFragment(activity, new CheckOutFragment(), "CheckOutFragment", bundle);
                        }
                    }
                });
            }
        }
    }

    public void navigateToFindReservation(final Activity activity) {
        Fragment fragment = getTopBackstackFragment(activity.getFragmentManager());
        if (fragment != null && fragment instanceof FindReservationFragment) {
            close(activity, null);
        } else {
            close(activity, new OnMenuCloseListener() {
                @Override
                public void onMenuClosing() {

                }

                @Override
                public void onMenuClosed() {
                    FindReservationFragment fragment = new FindReservationFragment();
                    // The mode is set on the instance before it is handed to navigateToFragment,
                    // so the fragment has it before any of its lifecycle callbacks run.
                    fragment.setMode(0);
                    navigateToFragment(activity, fragment, "FindReservationFragment", null);
                }
            });
        }
    }

    /**
     * Unlike the other entries, this one skips the top-of-stack check, so each call pushes a new
     * MakeReservationFragment even when one is already showing.
     */
    public void navigateToMakeReservation(final Activity activity, final OnDataLoadedListener listener) {
        close(activity, new OnMenuCloseListener() {
            @Override
            public void onMenuClosing() {

            }

            @Override
            public void onMenuClosed() {
                navigateToFragment(activity, new MakeReservationFragment(), "MakeReservationFragment", null);
                // The listener is optional and fires right after the transaction is requested,
                // which lets the caller react once navigation has started.
                if (listener != null) {
                    listener.dataLoaded();
                }
            }
        });
    }

    public void navigateToMyReservations(final Activity activity) {
        Fragment fragment = getTopBackstackFragment(activity.getFragmentManager());
        if (fragment != null && fragment instanceof ReservationsFragment) {
            close(activity, null);
        } else {
            close(activity, new OnMenuCloseListener() {
                @Override
                public void onMenuClosing() {

                }

                @Override
                public void onMenuClosed() {
                    navigateToFragment(activity, new ReservationsFragment(), "ReservationsFragment", null);
                    // The tracking event is recorded only when the screen is actually opened, not
                    // when the user taps an entry whose screen is already on top.
                    FSTracker.addEvent(R.string.event_my_reservations);
                }
            });
        }
    }

    public void navigateToAbout(final Activity activity) {
        Fragment fragment = getTopBackstackFragment(activity.getFragmentManager());
        if (fragment != null && fragment instanceof AboutFragment) {
            close(activity, null);
        } else {
            close(activity, new OnMenuCloseListener() {
                @Override
                public void onMenuClosing() {

                }

                @Override
                public void onMenuClosed() {
                    navigateToFragment(activity, new AboutFragment(), "AboutFragment", null);
                }
            });
        }
    }

    /**
     * Clears the cached session through BrandCache first, then restarts the app flow at the splash
     * screen and finishes this activity so that back navigation cannot return to the signed-in
     * screens.
     */
    public void signOut(Activity activity) {
        BrandCache.getInstance().signOut(activity);

        activity.startActivity(new Intent(activity, SplashActivity.class));
        activity.finish();
    }

    /**
     * Only shows the dialog; signing out happens only if the caller's listener reacts to the
     * confirmation, typically by calling signOut.
     */
    public void displaySignOutConfirmation(Activity activity, OnSignOutConfirmedListener listener) {
        SignOutDialogFragment fragment = new SignOutDialogFragment();
        fragment.setOnSignOutConfirmedListener(listener);
        fragment.show(activity.getFragmentManager(), "SignOutDialogFragment");
    }

    public void navigateToTerms(final Activity activity) {
        Fragment fragment = getTopBackstackFragment(activity.getFragmentManager());
        if (fragment != null && fragment instanceof TermsFragment) {
            close(activity, null);
        } else {
            close(activity, new OnMenuCloseListener() {
                @Override
                public void onMenuClosing() {

                }

                @Override
                public void onMenuClosed() {
                    navigateToFragment(activity, new TermsFragment(), "TermsFragment", null);
                }
            });
        }
    }

    public void navigateToProfile(final Activity activity) {
        // An empty or missing profile URL shows an information dialog with text from
        // BrandIceDescriptions and leaves the menu open; no fragment is pushed.
        if (Utility.isStringNullOrEmpty(FSSettings.getProfileSignInUrl(activity))) {
            showInformationDialog(activity, BrandIceDescriptions.get("profileUnavailable", "title"), BrandIceDescriptions.get("profileUnavailable", "message"));
        } else {
            Fragment fragment = getTopBackstackFragment(activity.getFragmentManager());
            if (fragment != null && fragment instanceof WebProfileFragment) {
                close(activity, null);
            } else {
                close(activity, new OnMenuCloseListener() {
                    @Override
                    public void onMenuClosing() {

                    }

                    @Override
                    public void onMenuClosed() {
                        // The offline check in navigateToTempWebProfile runs only after the menu
                        // has closed, so when offline the menu closes and the error is shown, but
                        // no screen changes.
                        navigateToTempWebProfile(activity);
                    }
                });
            }
        }
    }

    /**
     * Opens the web-based profile screen.
     *
     * @param activity the hosting activity
     */
    public void navigateToTempWebProfile(final Activity activity) {
        if (!showErrorIfOffline(activity)) {
            // The fragment is pushed directly, without closing the menu or checking the back
            // stack, so callers outside the menu flow must handle those steps themselves.
            navigateToFragment(activity, new WebProfileFragment(), "WebProfileFragment", null);
        }
    }

    public void navigateToContact(final Activity activity) {
        Fragment fragment = getTopBackstackFragment(activity.getFragmentManager());
        if (fragment != null && fragment instanceof ContactFragment) {
            close(activity, null);
        } else {
            close(activity, new OnMenuCloseListener() {
                @Override
                public void onMenuClosing() {

                }

                @Override
                public void onMenuClosed() {
                    // The duplicate check above compares the fragment class, not this tag, so it
                    // detects ContactFragment only if the back stack entry name matches the tag it
                    // was added with.
                    navigateToFragment(activity, new ContactFragment(), "BaseFragment", null);
                }
            });
        }
    }

    public void navigateToSettings(final Activity activity) {
        Fragment fragment = getTopBackstackFragment(activity.getFragmentManager());
        if (fragment != null && fragment instanceof SettingsFragment) {
            close(activity, null);
        } else {
            close(activity, new OnMenuCloseListener() {
                @Override
                public void onMenuClosing() {

                }

                @Override
                public void onMenuClosed() {
                    navigateToFragment(activity, new SettingsFragment(), "SettingsFragment", null);
                }
            });
        }
    }

    public void navigateToFeedback(final Activity activity) {
        Fragment fragment = getTopBackstackFragment(activity.getFragmentManager());
        if (fragment != null && fragment instanceof FeedbackFragment) {
            close(activity, null);
        } else {
            close(activity, new OnMenuCloseListener() {
                @Override
                public void onMenuClosing() {

                }

                @Override
                public void onMenuClosed() {
                    navigateToFragment(activity, new FeedbackFragment(), "FeedbackFragment", null);
                }
            });
        }
    }

    /**
     * Opens the chat inbox under its own tag, following the same close-then-navigate pattern as
     * the other entries.
     */
    public void navigateToChat(final Activity activity) {
        Fragment fragment = getTopBackstackFragment(activity.getFragmentManager());
        if (fragment != null && fragment instanceof ChatInboxFragment) {
            close(activity, null);
        } else {
            close(activity, new OnMenuCloseListener() {
                @Override
                public void onMenuClosing() {

                }

                @Override
                public void onMenuClosed() {
                    navigateToFragment(activity, new ChatInboxFragment(), "ChatInboxFragment", null);
                }
            });
        }
    }

    /**
     * Opens the embedded chat for a property built by PropertyModel.createEliteProperty after the
     * menu closes; there is no back stack or offline check, and no fragment is pushed by this
     * class.
     */
    public void navigateToEliteService(final Activity activity) {
        close(activity, new OnMenuCloseListener() {
            @Override
            public void onMenuClosing() {

            }

            @Override
            public void onMenuClosed() {
                SmoochManager.launchEmbeddedChat(activity, PropertyModel.createEliteProperty());
            }
        });
    }

    /**
     * Both conditions must hold: the settings flag for the app context and the cached user's elite
     * status. Because of the short-circuit, the user model is not read when the settings flag is
     * false. Being static, this can be called without a view model instance, for example while
     * building the menu.
     */
    public static boolean isEliteChatAvailable() {
        return FSSettings.isEliteChatAvailable(FSApplication.getAppContext()) && BrandCache.getInstance().getUserModel().isEliteGuest();
    }
}
