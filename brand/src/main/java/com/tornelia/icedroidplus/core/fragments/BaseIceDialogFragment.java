/*
 * Base for the app's frameless dialogs. On creation it applies the dialog theme and restarts the
 * screen timeout handling. A subclass calls createContentView from onCreateView; that call wraps
 * the subclass layout in an IceDialogContainer and sets rootView. It then runs initViews, wires
 * phone parallax if initViews set scrollView and headerView, fills the labels, and subscribes to
 * description loads until the dialog is dismissed.
 */
package com.tornelia.icedroidplus.core.fragments;

import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.tornelia.android.widget.IceDialogContainer;
import com.tornelia.android.widget.IceScrollView;
import com.tornelia.android.widget.IceScrollView.ScrollViewListener;
import com.tornelia.icedroidplus.core.R;
import com.tornelia.icedroidplus.core.global.utility.GlobalSettings;
import com.tornelia.icedroidplus.core.global.utility.Utility;
import com.tornelia.icedroidplus.core.utility.IceDescriptions;
import com.tornelia.icedroidplus.core.utility.IceThemeUtils;
import com.tornelia.icedroidplus.core.utility.IceTimeoutManager;

public abstract class BaseIceDialogFragment extends DialogFragment {
    protected View headerView;
    protected IceScrollView scrollView;
    protected LayoutInflater inflater;
    protected BaseIceDialogFragment.OnIceDialogDismissListener dismissListener;
    protected View rootView;
    protected Context activityContext;
    protected IceThemeUtils themeUtils = new IceThemeUtils();
    protected SharedPreferences preferences;
    /**
     * Registered in createContentView and removed in onDismiss; activityContext must be an
     * Activity for the cast below to succeed.
     */
    private IceDescriptions.OnIceDescriptionsLoadedListener descriptionsListener = new IceDescriptions.OnIceDescriptionsLoadedListener() {
        @Override
        public void onIceDescriptionsLoaded() {
            // Descriptions load on a background thread, and labels are views.
            ((android.app.Activity) activityContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    updateLabels();
                }
            });
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // setStyle must run before the dialog is created, which is why it is called in onCreate.
        setStyle(DialogFragment.STYLE_NO_FRAME, IceThemeUtils.dialogTheme);
        activityContext = getActivity();

        preferences = getActivity().getSharedPreferences(getString(R.string.general_preferences), Context.MODE_PRIVATE);
        // Each dialog created restarts the timeout alarms and the dimming schedule for the hosting
        // activity's window.
        IceTimeoutManager.getInstance().setBrightnessLevel(getActivity(), getActivity().getWindow(), 2);
        IceTimeoutManager.getInstance().scheduleTimeoutAlarms(getActivity());
        IceTimeoutManager.getInstance().scheduleDimming(getActivity(), getActivity().getWindow());
    }

    public final View createContentView(final LayoutInflater inflater, int layoutId) {
        IceDialogContainer dialogLayout = new IceDialogContainer(getActivity());
        dialogLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The layout is inflated as children of the container, so rootView is the container rather
        // than the layout's own root.
        inflater.inflate(layoutId, dialogLayout);

        rootView = dialogLayout;
        this.inflater = inflater;
        // initViews runs before the parallax, label and window setup. Subclasses must bind their
        // views to rootView there, and they may set scrollView and headerView to enable the
        // parallax below.
        this.initViews();
        if (!Utility.isTabletDevice(getActivity()) && scrollView != null && headerView != null) { // parallax
            scrollView.setScrollViewListener(new ScrollViewListener() {
                @Override
                public void onScrollChanged(IceScrollView scrollView, int x, int y, int oldx, int oldy) {
                    // The header moves at half the scroll speed; integer division means a y of 101
                    // places it at 50.
                    headerView.setY(y / 2);
                }
            });
        }

        // Fills the labels with whatever descriptions are loaded now; the listener refreshes them
        // if descriptions arrive later.
        updateLabels();

        IceDescriptions.addLoadedListener(descriptionsListener);

        // Phones set the soft-input mode on the dialog's window, tablets on the activity's window.
        if (!Utility.isTabletDevice(getActivity()))
            getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED);
        else
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);

        // On tablets in room mode the dialog stays full screen, keeps the screen on and shows over
        // the lock screen; phones are locked to portrait instead.
        if (Utility.isTabletDevice(getActivity())) {
            if (GlobalSettings.getInstance().inRoom) {
                getDialog().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getDialog().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                getDialog().getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
                getDialog().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
            }
        } else
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        return rootView;
    }

    protected abstract void initViews();

    protected abstract void updateLabels();

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

        // Notifies the optional listener, then unsubscribes so description loads no longer reach
        // this fragment.
        if (dismissListener != null)
            dismissListener.onDismiss();

        IceDescriptions.removeLoadedListener(descriptionsListener);
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Skips showing when a fragment with this tag is already in the manager, so repeated calls
        // do not stack duplicate dialogs; the transaction overload below has no such check.
        Fragment prev = manager.findFragmentByTag(tag);
        if (prev == null)
            super.show(manager, tag);
    }

    @Override
    public int show(FragmentTransaction transaction, String tag) {
        return super.show(transaction, tag);
    }

    /**
     * Holds a single listener; a later call replaces the previous one.
     */
    public final void setDismissListener(BaseIceDialogFragment.OnIceDialogDismissListener listener) {
        dismissListener = listener;
    }

    public interface OnIceDialogDismissListener {
        void onDismiss();
    }
}
