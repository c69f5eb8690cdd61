/*
 * Stand-in for com.google.android.youtube.player.YouTubeBaseActivity (YouTube Android Player API,
 * not served by any registry here): the activity a YouTubePlayerView must live in. The real one
 * hands the player service the activity's lifecycle; this stand-in has no player service, so it is
 * a plain Activity.
 */
package com.google.android.youtube.player;

import android.app.Activity;

public class YouTubeBaseActivity extends Activity {
}
