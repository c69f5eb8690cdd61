/*
 * Builds the list of assistance request choices from a server JSON response and fills in built-in
 * defaults. parseAssistanceItemList reads each "InfoItems" entry through parseAssistanceItem,
 * parseAssistanceItemOptionList and parseAssistanceItemOption. A second pass then patches labels
 * for some types from the response's "ICEDescription" "locals" strings, and replaces or supplies
 * option lists built from BrandIceDescriptions text. addDefaultItems then makes sure the list
 * holds a NONE entry at the front and a luggage entry. The result lives in mAssistanceItems, which
 * findItemByType also reads, so findItemByType needs a prior parse or addDefaultItems call.
 */
package com.obvavan.mobile.domain.models;

import com.obvavan.mobile.base.BaseModel;
import com.obvavan.mobile.domain.AssistanceItem;
import com.obvavan.mobile.domain.AssistanceItemOption;
import com.obvavan.mobile.enums.AssistanceItemType;
import com.obvavan.mobile.utilities.BrandIceDescriptions;
import com.obvavan.mobile.utilities.FSLogger;
import com.tornelia.icedroidplus.core.global.utility.Utility;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AssistanceItemModel extends BaseModel {

    /**
     * Null until parseAssistanceItemList or addDefaultItems runs; findItemByType iterates it
     * directly.
     */
    public List<AssistanceItem> mAssistanceItems;

    public List<AssistanceItem> parseAssistanceItemList(String jsonString) {
        // A new list is assigned rather than the old one cleared, so a list returned by an earlier
        // call is not changed by this parse.
        mAssistanceItems = new ArrayList<>();

        try {
            // Null or empty input skips all parsing, but addDefaultItems below still runs, so the
            // result is the NONE entry followed by the luggage entry.
            if(!Utility.isStringNullOrEmpty(jsonString)) {

                JSONObject responseJson = new JSONObject(jsonString);
                // getJSONArray throws when "InfoItems" is missing, which lands in the catch with
                // an empty list.
                JSONArray infoItems = responseJson.getJSONArray("InfoItems");
                for (int i = 0; i < infoItems.length(); i++) {
                    // optString on an object element yields its JSON text, which
                    // parseAssistanceItem parses back into an object.
                    mAssistanceItems.add(parseAssistanceItem(infoItems.optString(i)));
                }

                // This pass starts only after every item is parsed, because it may overwrite
                // values that parseAssistanceItem set. An exception here, such as a missing
                // "ICEDescription" key, stops the pass, and the remaining items keep their own
                // labels.
                for(AssistanceItem assistanceItem : mAssistanceItems) {

                    // These three types take their input field title and hint from response-level
                    // strings, replacing the per-item "Label" and "Description".
                    if (assistanceItem.mType.equals(AssistanceItemType.LUXURY)
                            || assistanceItem.mType.equals(AssistanceItemType.TAXI)
                            || assistanceItem.mType.equals(AssistanceItemType.RAILWAY)) {

                        assistanceItem.mFieldTitle = responseJson.getJSONObject("ICEDescription")
                                .getJSONObject("locals")
                                .getString("request.toHeaderLabel");
                        assistanceItem.mFieldHint = responseJson.getJSONObject("ICEDescription")
                                .getJSONObject("locals")
                                .getString("request.toHintLabel");
                    }
                    if (assistanceItem.mType.equals(AssistanceItemType.RAILWAY)) {

                        assistanceItem.mSelectorTitle = responseJson.getJSONObject("ICEDescription")
                                .getJSONObject("locals")
                                .getString("request.personsHeaderLabel");

                        assistanceItem.mAssistanceItemOptions = new ArrayList<>();
                        // Eight fixed passenger options with orders 0 to 7, the last labelled
                        // "eightPlus". Any options parsed from "RequestItems" for a railway item
                        // are discarded.
                        for (int i = 0; i < 8; i++) {
                            AssistanceItemOption assistanceItemOption = new AssistanceItemOption();
                            assistanceItemOption.mOrder = i;
                            switch (i) {
                                case 0:
                                    assistanceItemOption.mLabel = BrandIceDescriptions.get("transportationPassengers", "one");
                                    break;
                                case 1:
                                    assistanceItemOption.mLabel = BrandIceDescriptions.get("transportationPassengers", "two");
                                    break;
                                case 2:
                                    assistanceItemOption.mLabel = BrandIceDescriptions.get("transportationPassengers", "three");
                                    break;
                                case 3:
                                    assistanceItemOption.mLabel = BrandIceDescriptions.get("transportationPassengers", "four");
                                    break;
                                case 4:
                                    assistanceItemOption.mLabel = BrandIceDescriptions.get("transportationPassengers", "five");
                                    break;
                                case 5:
                                    assistanceItemOption.mLabel = BrandIceDescriptions.get("transportationPassengers", "six");
                                    break;
                                case 6:
                                    assistanceItemOption.mLabel = BrandIceDescriptions.get("transportationPassengers", "seven");
                                    break;
                                case 7:
                                    assistanceItemOption.mLabel = BrandIceDescriptions.get("transportationPassengers", "eightPlus");
                                    break;
                            }
                            assistanceItem.mAssistanceItemOptions.add(assistanceItemOption);
                        }
                    }
                    // A luggage item keeps options sent by the server; only an empty
                    // "RequestItems" list gets the five built-in bag counts.
                    if (assistanceItem.mType.equals(AssistanceItemType.LUGGAGE_ASSISTANCE) && assistanceItem.mAssistanceItemOptions.isEmpty()) {
                        addLuggageItems(assistanceItem);
                    }
                }
            }
        }
        catch (JSONException e) {
            // Items parsed before the failure stay in the list and are still returned.
            FSLogger.e("BaseModel", e.toString());
        }

        // Runs after success, empty input and failure alike, so the returned list always contains
        // a NONE and a luggage entry.
        addDefaultItems();

        return mAssistanceItems;
    }

    /**
     * The opt getters turn missing keys into "" or 0 instead of throwing. Only malformed JSON
     * throws, and an empty string returns an item with no fields set.
     */
    private AssistanceItem parseAssistanceItem(String jsonString) throws JSONException {
        AssistanceItem assistanceItem = new AssistanceItem();

        if(!Utility.isStringNullOrEmpty(jsonString)) {

            JSONObject jsonObject = new JSONObject(jsonString);
            assistanceItem.mId = jsonObject.optString("MenuId");
            assistanceItem.mSystemFunction = jsonObject.optString("SystemFunction");
            assistanceItem.mSubFunction = jsonObject.optString("SubFunction");
            assistanceItem.mTitle = jsonObject.optString("Title");

            // "Label" feeds both the field title and the selector title; the type-specific pass in
            // parseAssistanceItemList may replace either.
            assistanceItem.mFieldTitle = jsonObject.optString("Label");
            assistanceItem.mFieldHint = jsonObject.optString("Description");

            assistanceItem.mSelectorTitle = jsonObject.optString("Label");
            // optInt gives 0 when "LeadTime" is absent or not numeric.
            assistanceItem.mLeadTime = jsonObject.optInt("LeadTime");
            assistanceItem.mAssistanceItemOptions = parseAssistanceItemOptionList(jsonObject.optString("RequestItems"));

            assistanceItem.mType = AssistanceItemType.fromSystemFunction(assistanceItem.mSystemFunction);

            // The SubFunction check runs after the SystemFunction mapping, so a matching
            // SubFunction turns the item into luggage whatever its SystemFunction maps to.
            if(assistanceItem.mSubFunction.equals(AssistanceItemType.LUGGAGE_ASSISTANCE.mFunction)) {
                assistanceItem.mType = AssistanceItemType.LUGGAGE_ASSISTANCE;
            }
        }

        return assistanceItem;
    }

    /**
     * A missing "RequestItems" key reaches here as "" and yields an empty list, which later
     * triggers the built-in luggage options for luggage items.
     */
    private List<AssistanceItemOption> parseAssistanceItemOptionList(String jsonString) throws JSONException {
        List<AssistanceItemOption> assistanceItemOptions = new ArrayList<>();

        if(!Utility.isStringNullOrEmpty(jsonString)) {

            JSONArray jsonArray = new JSONArray(jsonString);

            for (int i = 0; i < jsonArray.length(); i++) {
                assistanceItemOptions.add(parseAssistanceItemOption(jsonArray.optString(i)));
            }

            // Sort options by order in ascending order
            Collections.sort(assistanceItemOptions, new Comparator<AssistanceItemOption>() {

                // For example, orders 2, 0, 1 come out as 0, 1, 2. Collections.sort is stable, so
                // options sharing an order keep their JSON order, and options without "ItemOrder"
                // get 0 and sort first.
                public int compare(AssistanceItemOption assistanceItemOption1, AssistanceItemOption assistanceItemOption2) {
                    if (assistanceItemOption1.mOrder < assistanceItemOption2.mOrder) {
                        return -1;
                    } else if (assistanceItemOption1.mOrder == assistanceItemOption2.mOrder) {
                        return 0;
                    } else {
                        return 1;
                    }
                }
            });
        }

        return assistanceItemOptions;
    }

    private AssistanceItemOption parseAssistanceItemOption(String jsonString) throws JSONException {
        AssistanceItemOption assistanceItemOption = new AssistanceItemOption();

        if(!Utility.isStringNullOrEmpty(jsonString)) {
            JSONObject jsonObject = new JSONObject(jsonString);
            assistanceItemOption.mLabel = jsonObject.optString("ItemLabel");
            // optInt gives 0 for a missing "ItemOrder".
            assistanceItemOption.mOrder = jsonObject.optInt("ItemOrder");
        }

        return assistanceItemOption;
    }

    /**
     * Each default is added only when no item of its type exists, so calling this again changes
     * nothing.
     */
    public void addDefaultItems() {

        if (mAssistanceItems == null)
            mAssistanceItems = new ArrayList<>();

        // The luggage default is appended at the end with a blank id and title, the "numBags"
        // label, a lead time of 15 and the five bag options.
        if(mAssistanceItems.isEmpty() || findItemByType(AssistanceItemType.LUGGAGE_ASSISTANCE) == null) {

            AssistanceItem assistanceItem = new AssistanceItem();
            assistanceItem.mType = AssistanceItemType.LUGGAGE_ASSISTANCE;
            assistanceItem.mId = "";
            assistanceItem.mSystemFunction = AssistanceItemType.LUGGAGE_ASSISTANCE.mFunction;
            assistanceItem.mTitle = "";
            assistanceItem.mFieldTitle = BrandIceDescriptions.get("checkOutConfirmation", "numBags");
            assistanceItem.mSelectorTitle = BrandIceDescriptions.get("checkOutConfirmation", "numBags");
            assistanceItem.mLeadTime = 15;
            addLuggageItems(assistanceItem);
            mAssistanceItems.add(assistanceItem);
        }

        // This runs after the luggage step and inserts at index 0, so for empty input the order is
        // NONE, then luggage.
        if(mAssistanceItems.isEmpty() || findItemByType(AssistanceItemType.NONE) == null) {

            AssistanceItem assistanceItem = new AssistanceItem();
            assistanceItem.mType = AssistanceItemType.NONE;
            assistanceItem.mId = "none";
            assistanceItem.mSystemFunction = "none";
            assistanceItem.mTitle = BrandIceDescriptions.get("transportationAssistDialog", "none");
            assistanceItem.mLeadTime = 20;
            // An empty list rather than null, so size or isEmpty checks on this item's options
            // work.
            assistanceItem.mAssistanceItemOptions = new ArrayList<>();
            mAssistanceItems.add(0, assistanceItem);
        }
    }

    /**
     * Overwrites any existing options. It does nothing for a null item or for one whose type is
     * not luggage.
     */
    private void addLuggageItems(AssistanceItem assistanceItem) {

        if(assistanceItem != null && assistanceItem.mType.equals(AssistanceItemType.LUGGAGE_ASSISTANCE)) {

            assistanceItem.mAssistanceItemOptions = new ArrayList<>();
            // Five options with orders 0 to 4; the last, "fivePlusBags", covers five or more.
            for (int i = 0; i < 5; i++) {

                AssistanceItemOption assistanceItemOption = new AssistanceItemOption();
                assistanceItemOption.mOrder = i;
                switch (i) {
                    case 0:
                        assistanceItemOption.mLabel = BrandIceDescriptions.get("luggageQuantity", "oneBag");
                        break;
                    case 1:
                        assistanceItemOption.mLabel = BrandIceDescriptions.get("luggageQuantity", "twoBags");
                        break;
                    case 2:
                        assistanceItemOption.mLabel = BrandIceDescriptions.get("luggageQuantity", "threeBags");
                        break;
                    case 3:
                        assistanceItemOption.mLabel = BrandIceDescriptions.get("luggageQuantity", "fourBags");
                        break;
                    case 4:
                        assistanceItemOption.mLabel = BrandIceDescriptions.get("luggageQuantity", "fivePlusBags");
                        break;
                }
                assistanceItem.mAssistanceItemOptions.add(assistanceItemOption);
            }
        }
    }

    /**
     * Linear scan in list order: it returns the first item whose mType equals the given type, or
     * null when none does.
     */
    public AssistanceItem findItemByType(AssistanceItemType type) {
        for (AssistanceItem assistanceItem : mAssistanceItems) {
            if(assistanceItem.mType.equals(type)) {
                return assistanceItem;
            }
        }
        return null;
    }
}
