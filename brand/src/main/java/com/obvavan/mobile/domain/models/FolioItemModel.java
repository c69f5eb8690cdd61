/*
 * Parses folio charge lines from a JSON array and keeps running totals for them.
 * parseFolioItemList passes each array element to parseFolioItem and skips the ones that come back
 * null. It adds each kept item's amounts into mBalance, mServiceCharge and mTax, which stay
 * readable after the call.
 */
package com.obvavan.mobile.domain.models;

import com.obvavan.mobile.base.BaseModel;
import com.obvavan.mobile.domain.FolioItem;
import com.obvavan.mobile.utilities.FSLogger;
import com.tornelia.icedroidplus.core.global.utility.Utility;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FolioItemModel extends BaseModel<FolioItem>{

    //region Public Members

    public List<FolioItem> mFolioItems;
    /**
     * Sum of each item's price, gratuity and tax, so it already includes the service charge and
     * tax totals.
     */
    public double mBalance = 0;
    public double mServiceCharge = 0;
    public double mTax = 0;

    //endregion

    //region Public Methods

    public List<FolioItem> parseFolioItemList(String jsonString) {
        mFolioItems = new ArrayList<>();

        if(!Utility.isStringNullOrEmpty(jsonString)) {

            try {
                JSONArray jsonArray = new JSONArray(jsonString);

                // Zeroed inside the non-empty branch, so each parse of non-empty input starts its
                // totals from zero instead of adding to the previous parse.
                mBalance = 0;
                mServiceCharge = 0;
                mTax = 0;

                for(int i = 0; i < jsonArray.length(); i++) {

                    FolioItem folioItem = parseFolioItem(jsonArray.getString(i));
                    // Null means that element lacked a required key or was malformed; it counts
                    // toward neither the list nor the totals.
                    if(folioItem != null){
                        mFolioItems.add(folioItem);

                        // Calculate folio totals
                        mBalance += folioItem.mCalculatedPrice;
                        mServiceCharge += folioItem.mGratuity;
                        mTax += folioItem.mTax;
                    }
                }
            } catch (JSONException e) {
                // Raised by the array parse or by getString on a null element. Items and totals
                // gathered before the failure are kept.
                FSLogger.e("BaseModel", e.toString());
            }
        }

        return mFolioItems;
    }

    /**
     * Returns null when any of the six keys is missing or has the wrong type. Null or empty input
     * returns a FolioItem with default fields, not null.
     */
    public FolioItem parseFolioItem(String jsonString) {
        FolioItem folioItem = new FolioItem();

        if(!Utility.isStringNullOrEmpty(jsonString)) {
            try {
                JSONObject jsonObject = new JSONObject(jsonString);

                folioItem.mName = jsonObject.getString( "Description" );
                folioItem.mPrice = jsonObject.getDouble("Price");
                folioItem.mGratuity = jsonObject.getDouble("Gratuity");
                folioItem.mTax = jsonObject.getDouble("Tax");
                folioItem.mOrderTime = jsonObject.getString("DueTime");
                folioItem.mType = jsonObject.getString("Type");

                // For example, Price 10, Gratuity 1.5 and Tax 0.8 give 12.3. parseFolioItemList
                // then adds 12.3 to mBalance, 1.5 to mServiceCharge and 0.8 to mTax.
                folioItem.mCalculatedPrice = folioItem.mPrice + folioItem.mGratuity + folioItem.mTax;

                return folioItem;
            }
            catch ( JSONException e ) {
                FSLogger.e("BaseModel", e.toString());
                folioItem = null;
            }
        }

        return folioItem;
    }

    //endregion
}
