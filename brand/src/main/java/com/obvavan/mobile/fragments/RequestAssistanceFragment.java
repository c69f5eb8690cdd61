/*
 * Screen that offers to retry or to request assistance for a reservation. onCreate copies the
 * confirmation number argument into the view model. loadFragment wires retry to step back and
 * request to continue to profile creation. Every label, including both button captions, comes from
 * the requestAssistance section of BrandIceDescriptions.
 */
package com.obvavan.mobile.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.obvavan.mobile.base.BaseFragment;
import com.obvavan.mobile.utilities.BrandIceDescriptions;
import com.obvavan.mobile.viewmodels.RequestAssistanceViewModel;
import com.obvavan.mobileapp.china.R;

public class RequestAssistanceFragment extends BaseFragment<RequestAssistanceViewModel> {

   public static final String TAG = "RequestAssistanceFragment";

   TextView mTitle;
   TextView mHeader;
   TextView mDescription;
   TextView mBullet1;
   TextView mBullet2;
   Button mRetry;
   Button mRequest;

   @Override
   protected int getLayoutId() {
      return R.layout.fragment_request_assistance;
   }

   @Override
   protected void setIceDescriptions() {
      mTitle.setText(BrandIceDescriptions.get("requestAssistance", "title"));
      mHeader.setText(BrandIceDescriptions.get("requestAssistance", "header"));
      mDescription.setText(BrandIceDescriptions.get("requestAssistance", "description"));
      mBullet1.setText(BrandIceDescriptions.get("requestAssistance", "bullet1"));
      mBullet2.setText(BrandIceDescriptions.get("requestAssistance", "bullet2"));
      mRetry.setText(BrandIceDescriptions.get("requestAssistance", "retry"));
      mRequest.setText(BrandIceDescriptions.get("requestAssistance", "request"));
   }

   @Override
   protected RequestAssistanceViewModel createViewModel() {
      return new RequestAssistanceViewModel();
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // Without arguments the confirmation number is left unset. A missing key inside the
      // arguments gives null.
      if (getArguments() != null) {
         mViewModel.mConfirmationNumber = getArguments().getString("confirmationNumber");
      }
   }

   @Override
   protected void loadFragment() {
      // Retry goes one step back instead of resubmitting anything from this screen.
      mRetry.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View view) {
            mViewModel.navigateBack(mContext);
         }
      });
      // Request leads to profile creation through the view model.
      mRequest.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View view) {
            mViewModel.navigateToCreateProfile(mContext);
         }
      });
   }

   @Override
   protected void handleLanguageChange() {

   }

   /**
    * All three analytics getters return null, so this screen reports no screen name, label or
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
