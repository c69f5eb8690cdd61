/*
 * Confirmation screen for an assistance request, with static labels and two actions.
 * setIceDescriptions fills the labels from the requestAssistance section of BrandIceDescriptions.
 * loadFragment wires the call button to open the dialer and the home button to go back to the main
 * screen, passing mContext in both cases. The screen reads no arguments and sets nothing on its
 * view model before these calls.
 */
package com.obvavan.mobile.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.obvavan.mobile.base.BaseFragment;
import com.obvavan.mobile.utilities.BrandIceDescriptions;
import com.obvavan.mobile.viewmodels.RequestAssistanceViewModel;
import com.obvavan.mobileapp.china.R;

public class RequestAssistanceConfirmationFragment extends BaseFragment<RequestAssistanceViewModel> {

   public static final String TAG = "RequestAssistanceConfirmationFragment";

   TextView mTitle;
   TextView mHeader;
   TextView mDescription;
   Button mCallReservations;
   Button mHome;

   @Override
   protected int getLayoutId() {
      return R.layout.fragment_request_assistance_confirmation;
   }

   @Override
   protected void setIceDescriptions() {
      mTitle.setText(BrandIceDescriptions.get("requestAssistance", "title"));
      mHeader.setText(BrandIceDescriptions.get("requestAssistance", "header"));
      // The description uses the confirmationDescription key, while the request screen uses
      // description. Title and header share their keys with that screen.
      mDescription.setText(BrandIceDescriptions.get("requestAssistance", "confirmationDescription"));
      mCallReservations.setText(BrandIceDescriptions.get("requestAssistance", "call"));
      mHome.setText(BrandIceDescriptions.get("requestAssistance", "home"));
   }

   @Override
   protected RequestAssistanceViewModel createViewModel() {
      return new RequestAssistanceViewModel();
   }

   @Override
   protected void loadFragment() {
      mCallReservations.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View view) {
            mViewModel.openDialer(mContext);
         }
      });
      mHome.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View view) {
            mViewModel.navigateToMain(mContext);
         }
      });

   }

   @Override
   protected void handleLanguageChange() {

   }

   /**
    * All three analytics getters return null, so this screen supplies no screen name, label or
    * value.
    */
   @Override
   public String getAnalyticsStateScreenName() {
      return null;
   }

   @Override
   public String getAnalyticsStateDataLabel() {
      return null;
   }

   @Override
   public String getAnalyticsStateDataValue() {
      return null;
   }
}
