/*
 * Builds an HTML summary of the first route on a tablet and shows it in a ShareDialogFragment. The
 * summary holds the destination name and address, the distance and duration, a numbered table of
 * steps and a Google Maps link from the start to the end address. When there is no route, the
 * content stays empty and no dialog opens.
 */
package com.tornelia.icedroidplus.core.activities;

import android.os.Bundle;
import android.view.View;

import com.tornelia.icedroidplus.core.fragments.ShareDialogFragment;
import com.tornelia.icedroidplus.core.global.utility.Utility;

class TabletShareClickListener implements View.OnClickListener {
    final MapIceActivity activity;

    TabletShareClickListener(MapIceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        Bundle bundle = new Bundle();

        // Create content
        String content = "";

        // directions must be set before this runs. The share button becomes visible only after
        // GoogleDirectionsTask has stored a route, and DirectionInfoShowRunnable hides it again on
        // each reload.
        if (this.activity.directions.routes != null
                && this.activity.directions.routes.size() > 0) {

            content = "<b>"
                    + this.activity.directions.routes.get(0).endLocationName + "</b>";
            content += "<br>";
            content += this.activity.directions.routes.get(0).endAddress;
            content += "<br>";
            content += this.activity.directions.routes.get(0).distanceText + " - "
                    + this.activity.directions.routes.get(0).durationText;
            content += "<br>";
            content += "<br>";
            content += "<table cellspacing=0 cellpadding=5>";
            content += "<tr>";
            content += "<th align=left>Instruction</th>";
            content += "<th align=left>Distance</th>";
            content += "<th align=left>Time</th>";
            content += "</tr>";

            for (int i = 0; i < this.activity.directions.routes
                    .get(0).steps.size(); i++) {
                content += "<tr>";
                content += "<td>";
                // Steps are numbered from 1, so the first row reads "1. " followed by that step's
                // instruction text from the reply.
                content += Integer.toString(i + 1) + ". ";
                content += this.activity.directions.routes.get(0).steps.get(i).instructions;
                content += "</td>";
                content += "<td>";
                content += this.activity.directions.routes.get(0).steps.get(i).distanceText;
                content += "</td>";
                content += "<td>";
                content += this.activity.directions.routes.get(0).steps.get(i).durationText;
                content += "</td>";
                content += "</tr>";
            }

            content += "</table>";
            content += "<br>";

            // Link addresses get spaces as '+' and commas removed, so "1 Elm St, Apt 2" becomes
            // "1+Elm+St+Apt+2"; no other escaping is done.
            content += "<a href=http://maps.google.com/maps?saddr="
                    + this.activity.directions.routes.get(0).startAddress.replace(" ",
                    "+").replace(",", "")
                    + "&daddr="
                    + this.activity.directions.routes.get(0).endAddress.replace(" ",
                    "+").replace(",", "") + ">Show on Google Maps</a>";
            content += "<br>";
            content += "<br>";
        }

        // Show dialog if there is content
        if (!Utility.isStringNullOrEmpty(content)) {

            bundle.putString(
                    "content",
                    content);

            ShareDialogFragment dialog = new ShareDialogFragment();
            dialog.setArguments(bundle);
            dialog.show(this.activity.getFragmentManager(),
                    "ShareDialogFragment");
        }
    }
}
