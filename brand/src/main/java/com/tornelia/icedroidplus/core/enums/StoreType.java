/*
 * Gives each kind of store seven service paths (store info, menus, menu items, option sets,
 * categories, items by category, order save) and a confirmation text. The getters return the
 * stored strings unchanged. getConfirmation is the only method that reads another source: it looks
 * up a text under the "stores" group of the descriptions.
 */
package com.tornelia.icedroidplus.core.enums;

import com.tornelia.icedroidplus.core.utility.IceDescriptions;

public enum StoreType
{
    /**
     * Of the listed constants, only DINING has non-empty category and items-by-category paths, and
     * the other four pass empty strings for both.
     */
    DINING("WSDiningService.asmx/getDiningStore", "WSDiningService.asmx/GetAllDiningMenus",
            "WSDiningService.asmx/getItemsByMenu", "WSDiningService.asmx/getOptionSets",
            "WSDiningService.asmx/getUpSellCategoriesbyTime", "WSDiningService.asmx/getItemsByCategory", "WSDiningService.asmx/SaveDiningOrder"),
    SPA("WSSpaService.asmx/getSpaStore", "WSSpaService.asmx/GetAllSpaMenus", "WSSpaService.asmx/getItemsByMenu",
            "WSSpaService.asmx/getOptionSets", "", "", "WSSpaService.asmx/SaveSpaOrderMulOptionSet"),
    /**
     * Passes empty strings for menus, option sets, categories and items by category, keeping only
     * the store info, items and save-order paths.
     */
    REQUEST_ITEM("WSRequestItemStore.asmx/getRequestItemStore", "", "WSRequestItemStore.asmx/getRequestItems",
            "", "", "", "WSRequestItemStore.asmx/SaveRequestItemOrder"),
    LAUNDRY_VALET("WSLaundryValetStore.asmx/getLaundryValetStore", "WSLaundryValetStore.asmx/GetAllLaundryValetStore",
            "WSLaundryValetStore.asmx/getItemsByMenu", "WSLaundryValetStore.asmx/getOptionSets", "", "",
            "WSLaundryValetStore.asmx/SaveLaundryOrderMulOptionSet"),
    CUSTOM("WSDynamicStore.asmx/getDynamicStoreInfo", "WSDynamicStore.asmx/GetAllCustomMenus",
            "WSDynamicStore.asmx/getItemsByMenu", "WSDynamicStore.asmx/getOptionSets", "", "",
            "WSDynamicStore.asmx/SaveStoreOrderMulOptionSet");

    private String storeUrl;
    private String storeMenusUrl;
    private String storeItemsUrl;
    private String storeOptionSetsUrl;
    private String storeCategoriesUrl;
    private String storeItemsByCategoryUrl;
    private String storeSaveOrder;

    StoreType(String storeUrl, String storeMenusUrl, String storeItemsUrl, String storeOptionSetsUrl,
              String storeCategoriesUrl, String storeItemsByCategoryUrl, String storeSaveOrder) {
        this.storeUrl = storeUrl;
        this.storeMenusUrl = storeMenusUrl;
        this.storeItemsUrl = storeItemsUrl;
        this.storeOptionSetsUrl = storeOptionSetsUrl;
        this.storeCategoriesUrl = storeCategoriesUrl;
        this.storeItemsByCategoryUrl = storeItemsByCategoryUrl;
        this.storeSaveOrder = storeSaveOrder;
    }

    public final String getStoreUrl() {
        return storeUrl;
    }

    public final String getStoreMenusUrl() {
        return storeMenusUrl;
    }

    public final String getStoreItemsUrl() {
        return storeItemsUrl;
    }

    public final String getStoreOptionSetsUrl() {
        return storeOptionSetsUrl;
    }

    public final String getStoreCategoriesUrl() {
        return storeCategoriesUrl;
    }

    public final String getStoreItemsByCategoryUrl() {
        return storeItemsByCategoryUrl;
    }

    public final String getStoreSaveOrder() {
        return storeSaveOrder;
    }

    /**
     * Chooses a description key by comparing this constant with each one in turn, for example SPA
     * gives the key "spaConfirmation". Each of the five listed constants has its own branch, so
     * the final null is returned only for a constant added later without a matching branch.
     */
    public final String getConfirmation() {
        if (equals(StoreType.DINING)) {
            return IceDescriptions.getDescription("stores", "diningConfirmation");
        }
        else if (equals(StoreType.SPA)) {
            return IceDescriptions.getDescription("stores", "spaConfirmation");
        }
        else if (equals(StoreType.REQUEST_ITEM)) {
            return IceDescriptions.getDescription("stores", "requestItemConfirmation");
        }
        else if (equals(StoreType.LAUNDRY_VALET)) {
            return IceDescriptions.getDescription("stores", "laundryValetConfirmation");
        }
        else if (equals(StoreType.CUSTOM)) {
            return IceDescriptions.getDescription("stores", "customConfirmation");
        }
        return null;
    }
}
