package com.tornelia.icedroidplus.core.fragments;

import android.os.AsyncTask;

import com.tornelia.icedroidplus.core.adapters.MapDirectionsAdapter;
import com.tornelia.icedroidplus.core.global.domain.GoogleDirections;
import com.tornelia.icedroidplus.core.global.domain.ServiceResponse;
import com.tornelia.icedroidplus.core.global.utility.Utility;
import com.tornelia.icedroidplus.core.utility.IceDescriptions;

/**
 * Fetches directions off the main thread, then fills the header, the step list and the map.
 */
class MapDirectionsFragment$8 extends AsyncTask<Object, Object, Boolean> {

    final MapDirectionsFragment fragment;
    final String url;

    @Override
    protected Boolean doInBackground(Object nothing[]) {
       Boolean success = false;

       ServiceResponse res = Utility.post(url, null);
       if (res.isSuccess())
       {
          // Overwrites directions even when parsing gives null.
          fragment.directions = GoogleDirections.parse(res.body);
          if (fragment.directions != null)
          {
             // Success needs at least one route.
             if (fragment.directions.routes != null && !fragment.directions.routes.isEmpty())
                success = Boolean.valueOf(true);
          }
       }
       return success;
    }

    @Override
    protected void onPostExecute(Boolean success) {
       // The fragment may have left its activity before the result arrives; if so, nothing is
       // updated.
       if (fragment.getActivity() != null)
       {
          if (success.booleanValue())
          {
             if (fragment.directions.routes != null && fragment.directions.routes.size() > 0)
             {
                // The marker title and the share text read endLocationName, so it is set to the
                // destination name given.
                fragment.directions.routes.get(0).endLocationName = fragment.destinationName;
                fragment.startLocationText.setText(fragment.originName);
                fragment.startAddressText.setText(fragment.directions.routes.get(0).startAddress);
                fragment.endLocationText.setText(fragment.destinationName);
                fragment.endAddressText.setText(fragment.directions.routes.get(0).endAddress);
                fragment.overviewText.setText(fragment.directions.routes.get(0).distanceText + " - " + fragment.directions.routes.get(0).durationText);
                fragment.stepsList.setAdapter(new MapDirectionsAdapter(fragment.getActivity(), fragment.directions.routes.get(0).steps));
                // 0 is View.VISIBLE, so sharing appears only once a route exists.
                fragment.shareButton.setVisibility(0);
                MapDirectionsFragment.showRoute(fragment);
                MapDirectionsFragment.markRoutesShown(fragment);
             } else
             if (fragment.routesShown)
             {
                fragment.driveToggle.setChecked(true);
                fragment.travelMode = "driving";
             } else
             {
                fragment.getFragmentManager().popBackStackImmediate();
             }
          } else
          {
             // After a route has been shown, a failure resets the mode to driving. Before any
             // route has been shown, the screen is popped.
             fragment.showDialog(IceDescriptions.getDescription("directions", "noDirectionsErrorText"));
             if (fragment.routesShown)
             {
                fragment.driveToggle.setChecked(true);
                fragment.travelMode = "driving";
             } else
             {
                fragment.getFragmentManager().popBackStackImmediate();
             }
          }
       }
    }

    MapDirectionsFragment$8(MapDirectionsFragment mapdirectionsfragment, String s) {
        fragment = mapdirectionsfragment;
        url = s;
    }
}
