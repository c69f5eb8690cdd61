/*
 * Opens a hidden screen after a burst of taps, behind a password prompt. A caller passes each
 * click to handleTap, which counts taps on a Handler clock, and on the fifth tap either warns of
 * an active lockout or shows the prompt. A match starts the target activity and finishes the
 * current one; a miss sets a lockout whose length grows with the failure count. The failure count
 * and lockout flag are static, so every instance in the process shares them.
 */
package com.tornelia.icedroidplus.core.global.utility;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.EditText;
import android.widget.Toast;

import java.lang.ref.WeakReference;

public class HiddenSettingsUtils {

    Activity activity;
    private int tapCount = 0;
    Class<?> targetActivity;
    Handler handler;
    /**
     * The last wrong entry in encrypted form, used to decide whether a repeated entry counts as a
     * new failure.
     */
    String lastPassword = "";
    static int failedAttempts = 0;

    static boolean lockedOut = false;

    Runnable lockoutRunnable;

    public HiddenSettingsUtils(Activity activity, Class<?> activityClass)
    {
        this.activity = activity;
        this.targetActivity = activityClass;
    }

    private Runnable resetTapRunnable;

    /**
     * To be called in the onClick handler of the tapped View component.<br/>
     * After five taps a password prompt is shown; the right password opens the target activity,
     * a wrong one locks the prompt out for 5, 15 or 45 seconds depending on the number of failed attempts.
     * Taps that are more than five seconds apart reset the count.
     * @param correctPassword the password that is accepted in addition to the global passcode.
     */
    public final void handleTap(final String correctPassword)
    {
        tapCount++;

        // The handler is created on the first tap with the no-argument Handler constructor, so it
        // binds to the calling thread's Looper; resetTapCount relies on it existing.
        if(handler == null) {
            handler = new HiddenSettingsUtils.HiddenSettingsHandler(activity);
        }
        if(tapCount == 5) {

            // Clearing the count first means the next tap starts again from one, whatever the
            // prompt's outcome.
            resetTapCount();

            if (lockedOut) {
                    Toast.makeText(activity, "Please wait for lockout time to elapse.", Toast.LENGTH_LONG).show();
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);

                builder.setTitle("Settings");
                builder.setMessage("Enter Password");

                final EditText text = new EditText(activity);
                builder.setView(text);

                builder.setPositiveButton("Enter", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The typed text is encrypted before comparing, so correctPassword and the
                        // global passcode must already be in that encrypted form; case is ignored.
                        String userText = EncryptionUtils.encrypt(text.getText().toString());

                        if (userText.equalsIgnoreCase(GlobalSettings.getInstance().passcode) || userText.equalsIgnoreCase(correctPassword)) {
                            failedAttempts = 0;

                            Intent i = new Intent(activity, targetActivity);
                            // The target receives the same extras the current activity was
                            // launched with.
                            i.putExtras(activity.getIntent());

                            activity.startActivity(i);
                            activity.finish();
                        } else {
                            // Retyping the same wrong entry does not add a failure unless the
                            // count is zero: wrong A, then A again, stays at one; then B makes
                            // two.
                            if(!lastPassword.equals(userText) || failedAttempts == 0)
                                failedAttempts++;

                            lastPassword = userText;
                            lockedOut = true;

                            if (lockoutRunnable == null) {
                                lockoutRunnable = new Runnable() {
                                    public void run() {
                                        lockedOut = false;
                                    }
                                };
                            }

                            // Cancelling the pending unlock restarts the lockout from now instead
                            // of letting an older, shorter timer end it early.
                            handler.removeCallbacks(lockoutRunnable);

                            // One failure locks for 5 s, two for 15 s, three or more for 45 s;
                            // only a correct password resets the count.
                            if(failedAttempts == 1) {
                                Toast.makeText(activity, "Invalid password. Please wait 5 seconds before trying again", Toast.LENGTH_LONG).show();
                                handler.postDelayed(lockoutRunnable, 5000);
                            } else if(failedAttempts == 2) {
                                Toast.makeText(activity, "Invalid password. Please wait 15 seconds before trying again", Toast.LENGTH_LONG).show();
                                handler.postDelayed(lockoutRunnable, 15000);
                            } else if(failedAttempts >= 3) {
                                Toast.makeText(activity, "Invalid password. Please wait 45 seconds before trying again", Toast.LENGTH_LONG).show();
                                handler.postDelayed(lockoutRunnable, 45000);
                            }
                        }
                    }
                });

                builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                AlertDialog alert = builder.show();
                // Taps outside the dialog do not dismiss it; only its buttons or back close it.
                alert.setCanceledOnTouchOutside(false);

            }
        } else {
            if (resetTapRunnable == null) {
                resetTapRunnable = new HiddenSettingsUtils.HiddenSettingsRunnable(activity) {
                    public void execute() {
                        resetTapCount();
                    }
                };
            }

            // Each tap below five restarts a 5-second reset, so taps at 0, 2, 4, 6 and 8 s reach
            // five, while a gap over 5 s drops the count to zero.
            handler.removeCallbacks(resetTapRunnable);
            handler.postDelayed(resetTapRunnable, 5000);
        }
    }

    /**
     * Resets the tap count and removes the resetTap runnable.
     */
    public final void resetTapCount()
    {
        tapCount = 0;
        handler.removeCallbacks(resetTapRunnable);
    }

    /**
     * Holds the activity weakly so a pending reset does not keep it in memory, and skips execute
     * once it has been collected.
     */
    abstract static class HiddenSettingsRunnable implements Runnable {

        private final WeakReference<Activity> activityRef;

        public HiddenSettingsRunnable(Activity activity) {
            activityRef = new WeakReference<>(activity);
        }

        public abstract void execute();

        @Override
        public void run() {
            if (activityRef.get() != null) {
                execute();
            }
        }
    }

    static class HiddenSettingsHandler extends Handler {

        private final WeakReference<Activity> activityRef;

        public HiddenSettingsHandler(Activity activity) {
            activityRef = new WeakReference<>(activity);
        }
        @Override
        public void handleMessage(Message msg) {

            Activity activity = activityRef.get();

            // Plain messages are dropped once the activity is gone; posted Runnables are
            // dispatched directly and never reach this method.
            if(activity == null) {
                return;
            }
            super.handleMessage(msg);
        }
    }

} // End of HiddenSettingsUtils class.
