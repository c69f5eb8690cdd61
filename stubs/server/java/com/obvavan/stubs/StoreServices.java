package com.obvavan.stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.io.ByteArrayInputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * STAND-IN, not the real thing: the hotel's in-room stores (dining, spa, request items,
 * laundry/valet and the dynamic stores) under /ics/, as the guest-services store screens call
 * them. Answers are worked out from the request and the data files in stubs/server/data/store:
 * <ul>
 * <li>dining.json, spa.json, laundry-valet.json, request-items.json: one store each; custom.json:
 * the dynamic stores by their main menu id;</li>
 * <li>a store file holds the store's settings ("info", sent as they are), its menus with their
 * serving times and submenus, its items (prices; taxes are worked out from the rates), its option
 * sets, and for dining the upsell categories, for the spa its therapists.</li>
 * </ul>
 * State: the spa reservations it hands out. A Save...Order request is checked against the store
 * (the items exist, each option set's picks are within its min and max, the time is inside the
 * menu's or the item's hours, a spa treatment is the one reserved) and then stored as
 * {@link IceWebServices} stores every Save... request; a refused order gets HTTP 400.
 */
public class StoreServices {

    private static final String ICS = "/ics/";
    /** How the app sends order and slot times: UTC, e.g. "Wed Dec 17 9:05:00 2025 UTC". */
    private static final DateTimeFormatter REQUEST_TIME = DateTimeFormatter.ofPattern("EEE MMM d H:mm:ss yyyy z", Locale.US);
    private static final DateTimeFormatter MENU_TIME = DateTimeFormatter.ofPattern("h:mm a", Locale.US);

    private enum Kind {
        DINING("dining.json", "WSDiningService.asmx", "DiningItemId", "diningList"),
        SPA("spa.json", "WSSpaService.asmx", "SpaItemId", "spaList"),
        REQUEST_ITEM("request-items.json", "WSRequestItemStore.asmx", null, "reqItemList"),
        LAUNDRY_VALET("laundry-valet.json", "WSLaundryValetStore.asmx", "LaundryItemId", "laundryList"),
        CUSTOM("custom.json", "WSDynamicStore.asmx", "StoreItemId", "StoreList");

        final String file;
        final String service;
        final String itemKey;
        final String listTag;

        Kind(String file, String service, String itemKey, String listTag) {
            this.file = file;
            this.service = service;
            this.itemKey = itemKey;
            this.listTag = listTag;
        }

        String path(String method) {
            return ICS + service + "/" + method;
        }
    }

    /** A spa booking: one therapist for the treatment's length. */
    private static final class Reservation {
        String id;
        String guestId;
        String itemId;
        String therapist;
        LocalDateTime start;
        int minutes;
        boolean ordered;
    }

    private final StandInServer server;
    private final List<Reservation> reservations = new ArrayList<>();
    private int nextReservationId = 5000;

    StoreServices(StandInServer server) {
        this.server = server;
        register(Kind.DINING, "getDiningStore", "GetAllDiningMenus", "getItemsByMenu", "SaveDiningOrder");
        register(Kind.SPA, "getSpaStore", "GetAllSpaMenus", "getItemsByMenu", "SaveSpaOrderMulOptionSet");
        register(Kind.REQUEST_ITEM, "getRequestItemStore", null, "getRequestItems", "SaveRequestItemOrder");
        register(Kind.LAUNDRY_VALET, "getLaundryValetStore", "GetAllLaundryValetStore", "getItemsByMenu", "SaveLaundryOrderMulOptionSet");
        register(Kind.CUSTOM, "getDynamicStoreInfo", "GetAllCustomMenus", "getItemsByMenu", "SaveStoreOrderMulOptionSet");
        server.json(Kind.DINING.path("getUpSellCategoriesbyTime"), this::getUpsellCategories);
        server.json(Kind.DINING.path("getItemsByCategory"), this::getItemsByCategory);
        server.json(Kind.SPA.path("CheckActivityAvailabilityInfo"), this::checkAvailability);
    }

    private void register(Kind kind, String info, String menus, String items, String save) {
        server.json(kind.path(info), call -> getStoreInfo(kind, call));
        if (menus != null) {
            server.json(kind.path(menus), call -> getMenus(kind, call));
        }
        server.json(kind.path(items), call -> getItems(kind, call));
        if (kind.itemKey != null) {
            server.json(kind.path("getOptionSets"), call -> getOptionSets(kind, call));
        }
        server.xml(kind.path(save), call -> saveOrder(kind, call));
    }

    /* ---------------- store, menus, items, option sets ---------------- */

    /** {languageId[, mainMenuId]}: the store's settings. */
    private JsonElement getStoreInfo(Kind kind, StandInServer.Call call) throws StandInServer.ServiceException {
        JsonObject info = store(kind, string(call.json(), "mainMenuId"), call.base).getAsJsonObject("info").deepCopy();
        info.addProperty("__type", "ICS.StoreInfo");
        return info;
    }

    /** {languageId, device[, guestId][, storeId]}: the top menus, their times and submenus. */
    private JsonElement getMenus(Kind kind, StandInServer.Call call) throws StandInServer.ServiceException {
        JsonObject store = store(kind, string(call.json(), "storeId"), call.base);
        JsonArray menus = new JsonArray();
        int order = 0;
        for (JsonElement menu : store.getAsJsonArray("menus")) {
            menus.add(menu(menu.getAsJsonObject(), order++, call.base));
        }
        return menus;
    }

    /**
     * {languageId[, menuId | mainMenuId + subMenuId]}: the items of a submenu; the request items
     * store has no menus and lists all its items.
     */
    private JsonElement getItems(Kind kind, StandInServer.Call call) throws StandInServer.ServiceException {
        JsonObject request = call.json();
        JsonObject store = store(kind, string(request, "mainMenuId"), call.base);
        JsonArray items = new JsonArray();
        if (kind == Kind.REQUEST_ITEM) {
            for (Map.Entry<String, JsonElement> entry : store.getAsJsonObject("items").entrySet()) {
                items.add(item(kind, store, entry.getKey(), call.base));
            }
            return items;
        }
        String menuId = string(request, kind == Kind.CUSTOM ? "subMenuId" : "menuId");
        JsonObject menu = findMenu(store, menuId);
        if (menu == null || !menu.has("items")) {
            throw new StandInServer.ServiceException(500, "Unknown menu " + menuId);
        }
        for (JsonElement id : menu.getAsJsonArray("items")) {
            items.add(item(kind, store, id.getAsString(), call.base));
        }
        return items;
    }

    /** {languageId, DiningItemId | SpaItemId | LaundryItemId | StoreItemId}: the item's option sets. */
    private JsonElement getOptionSets(Kind kind, StandInServer.Call call) throws StandInServer.ServiceException {
        JsonObject request = call.json();
        String itemId = string(request, kind.itemKey);
        JsonObject store = kind == Kind.CUSTOM ? customStoreOfItem(itemId, call.base) : store(kind, "", call.base);
        JsonObject item = store.getAsJsonObject("items").getAsJsonObject(itemId);
        if (item == null) {
            throw new StandInServer.ServiceException(500, "Unknown item " + itemId);
        }
        return optionSets(kind, store, strings(item, "optionSets"));
    }

    /* ---------------- dining upsell ---------------- */

    /** {languageId, device, RequestDateTime}: the upsell categories on offer at that time. */
    private JsonElement getUpsellCategories(StandInServer.Call call) throws StandInServer.ServiceException {
        JsonObject store = store(Kind.DINING, "", call.base);
        String requested = string(call.json(), "RequestDateTime");
        LocalDateTime time = requested.isEmpty() ? LocalDateTime.now(hotelZone(call.base)) : requestTime(requested, call.base);
        JsonArray categories = new JsonArray();
        for (JsonElement element : store.getAsJsonArray("upsell")) {
            JsonObject category = element.getAsJsonObject();
            if (isServing(category.getAsJsonArray("times"), time)) {
                JsonObject answer = new JsonObject();
                answer.addProperty("__type", "ICS.UpSellCategory");
                answer.addProperty("CategoryId", category.get("id").getAsString());
                answer.addProperty("CategoryName", category.get("name").getAsString());
                answer.add("Images", images(category, call.base));
                categories.add(answer);
            }
        }
        return categories;
    }

    /** {languageId, categoryId}: the dining items of an upsell category. */
    private JsonElement getItemsByCategory(StandInServer.Call call) throws StandInServer.ServiceException {
        JsonObject store = store(Kind.DINING, "", call.base);
        String categoryId = string(call.json(), "categoryId");
        JsonObject category = upsellCategory(store, categoryId);
        if (category == null) {
            throw new StandInServer.ServiceException(500, "Unknown category " + categoryId);
        }
        JsonArray items = new JsonArray();
        for (JsonElement id : category.getAsJsonArray("items")) {
            items.add(item(Kind.DINING, store, id.getAsString(), call.base));
        }
        return items;
    }

    /* ---------------- spa availability ---------------- */

    /**
     * {ChargeCode, guestId, SelectDateTime, Therapist, GuestName, Email}: books the treatment at
     * the time asked for when a therapist of the wanted gender (M, F, N for any) is free for its
     * whole length and the time is a slot of the spa (on the half hour) inside the treatment's
     * hours. Otherwise nothing is booked and the next free slots from that day on are offered.
     */
    private JsonElement checkAvailability(StandInServer.Call call) throws StandInServer.ServiceException {
        JsonObject request = call.json();
        String guestId = string(request, "guestId");
        if (!guests(call.base).has(guestId)) {
            throw new StandInServer.ServiceException(401, "The guest's session has ended");
        }
        JsonObject store = store(Kind.SPA, "", call.base);
        String chargeCode = string(request, "ChargeCode");
        String itemId = null;
        for (Map.Entry<String, JsonElement> entry : store.getAsJsonObject("items").entrySet()) {
            if (chargeCode.equals(string(entry.getValue().getAsJsonObject(), "chargeCode"))) {
                itemId = entry.getKey();
            }
        }
        if (itemId == null) {
            throw new StandInServer.ServiceException(500, "Unknown charge code " + chargeCode);
        }
        JsonObject item = store.getAsJsonObject("items").getAsJsonObject(itemId);
        JsonObject schedule = store.getAsJsonObject("schedule");
        LocalDateTime wanted = requestTime(string(request, "SelectDateTime"), call.base);
        String gender = string(request, "Therapist");
        ZoneOffset zone = hotelZone(call.base);

        JsonObject answer = new JsonObject();
        answer.addProperty("__type", "ICS.ActivityAvailability");
        synchronized (this) {
            String therapist = freeTherapist(schedule, item, gender, wanted);
            if (therapist != null) {
                Reservation reservation = new Reservation();
                reservation.id = "R-" + nextReservationId++;
                reservation.guestId = guestId;
                reservation.itemId = itemId;
                reservation.therapist = therapist;
                reservation.start = wanted;
                reservation.minutes = item.get("serviceLength").getAsInt();
                reservations.add(reservation);
                answer.addProperty("Success", true);
                answer.addProperty("ReservationId", reservation.id);
                answer.addProperty("Status", "Reserved");
                answer.addProperty("Message", "Reserved with " + therapist + ".");
                answer.addProperty("ReservationTime", aspNetDate(wanted, zone));
                answer.add("AvailableDateTimes", JsonNull.INSTANCE);
                return answer;
            }
            JsonArray offered = new JsonArray();
            int wantedCount = schedule.get("offered").getAsInt();
            int slot = schedule.get("slotMinutes").getAsInt();
            LocalDateTime earliest = LocalDateTime.now(zone);
            for (LocalDateTime time = wanted.toLocalDate().atStartOfDay(); offered.size() < wantedCount
                    && time.isBefore(wanted.toLocalDate().plusDays(3).atStartOfDay()); time = time.plusMinutes(slot)) {
                if (!time.isBefore(wanted) && time.isAfter(earliest) && freeTherapist(schedule, item, gender, time) != null) {
                    JsonObject entry = new JsonObject();
                    entry.addProperty("time", time.atOffset(zone).toString());
                    offered.add(entry);
                }
            }
            answer.addProperty("Success", false);
            answer.addProperty("ReservationId", "");
            answer.addProperty("Status", "Unavailable");
            answer.addProperty("Message", offered.size() == 0 ? "No time is free." : "That time is not free.");
            answer.addProperty("ReservationTime", aspNetDate(wanted, zone));
            if (offered.size() == 0) {
                answer.add("AvailableDateTimes", JsonNull.INSTANCE);
            } else {
                answer.add("AvailableDateTimes", offered);
            }
        }
        return answer;
    }

    /** A therapist of the gender (N: any) free for the whole treatment from START, or null. */
    private String freeTherapist(JsonObject schedule, JsonObject item, String gender, LocalDateTime start) {
        int slot = schedule.get("slotMinutes").getAsInt();
        int minutes = item.get("serviceLength").getAsInt();
        LocalTime first = LocalTime.parse(item.get("start").getAsString(), MENU_TIME);
        LocalTime last = LocalTime.parse(item.get("end").getAsString(), MENU_TIME);
        if (start.toLocalTime().toSecondOfDay() % (slot * 60) != 0 || start.toLocalTime().isBefore(first)
                || start.toLocalTime().isAfter(last)) {
            return null;
        }
        LocalDateTime end = start.plusMinutes(minutes);
        for (JsonElement element : schedule.getAsJsonArray("therapists")) {
            JsonObject therapist = element.getAsJsonObject();
            String name = therapist.get("name").getAsString();
            if (!gender.isEmpty() && !"N".equals(gender) && !gender.equals(therapist.get("gender").getAsString())) {
                continue;
            }
            boolean free = true;
            for (Reservation reservation : reservations) {
                if (reservation.therapist.equals(name) && start.isBefore(reservation.start.plusMinutes(reservation.minutes))
                        && reservation.start.isBefore(end)) {
                    free = false;
                }
            }
            if (free) {
                return name;
            }
        }
        return null;
    }

    /* ---------------- orders ---------------- */

    /**
     * A ResRequest order: checked against the store, then stored like every Save... request.
     */
    private String saveOrder(Kind kind, StandInServer.Call call) throws StandInServer.ServiceException {
        Element root = parse(call.body);
        String guestId = text(root, "GuestId");
        if (!guests(call.base).has(guestId)) {
            throw new StandInServer.ServiceException(401, "The guest's session has ended");
        }
        JsonObject store = store(kind, kind == Kind.CUSTOM ? text(root, "MainMenuId") : "", call.base);
        Element list = child(root, kind.listTag);
        List<Element> selected = list == null ? new ArrayList<Element>() : children(list, "selectedItemData");
        if (selected.isEmpty()) {
            throw refused("The order has no items");
        }
        LocalDateTime time = kind == Kind.SPA ? null : requestTime(text(root, "RequestDateTime"), call.base);

        synchronized (this) {
            List<Reservation> used = new ArrayList<>();
            for (Element data : selected) {
                String itemId = text(data, "ItemId");
                JsonObject item = store.getAsJsonObject("items").getAsJsonObject(itemId);
                if (item == null) {
                    throw refused("There is no item " + itemId);
                }
                String name = item.get("name").getAsString();
                int quantity;
                try {
                    quantity = Integer.parseInt(text(data, "ItemNum"));
                } catch (NumberFormatException e) {
                    quantity = 0;
                }
                if (quantity < 1) {
                    throw refused(name + ": the quantity must be at least 1");
                }
                String upgradeId = text(data, "selectedUpgradeId");
                if (!upgradeId.isEmpty() && !hasUpgrade(item, upgradeId)) {
                    throw refused(name + ": there is no upgrade " + upgradeId);
                }
                if (kind == Kind.DINING) {
                    checkModifiers(store, name, strings(item, "optionSets"), child(data, "ModifierList"));
                    JsonArray times = "true".equals(text(data, "Upsell")) ? upsellTimes(store, itemId)
                            : menuTimes(store, itemId, text(data, "subMenuId"));
                    if (times != null && !isServing(times, time)) {
                        throw refused(name + " is not served at " + time.toLocalTime());
                    }
                } else {
                    if (kind != Kind.REQUEST_ITEM) {
                        checkOptions(store, name, strings(item, "optionSets"), child(data, "OptionSetList"));
                    }
                    LocalDateTime at = time;
                    if (kind == Kind.SPA) {
                        at = spaTime(data, name);
                        Reservation reservation = reservation(text(data, "ReservationId"));
                        if (reservation == null || reservation.ordered || used.contains(reservation)
                                || !reservation.guestId.equals(guestId) || !reservation.itemId.equals(itemId)
                                || !reservation.start.equals(at)) {
                            throw refused(name + ": no reservation for this time");
                        }
                        used.add(reservation);
                    }
                    if (!isOpen(item, at.toLocalTime())) {
                        throw refused(name + " is not available at " + at.toLocalTime());
                    }
                }
            }
            for (Reservation reservation : used) {
                reservation.ordered = true;
            }
        }
        return server.ice().save(call);
    }

    /**
     * A dining item's picks: every group one of the item's option sets, every pick one of the
     * set's modifiers, the picks (counted by weight) within the set's min and max (max 0: no
     * limit), and the same for the sets of each picked modifier.
     */
    private void checkModifiers(JsonObject store, String name, List<String> setIds, Element modifierList)
            throws StandInServer.ServiceException {
        Map<String, List<Element>> picks = new HashMap<>();
        if (modifierList != null) {
            for (Element group : children(modifierList, "ModifierGroup")) {
                String setId = text(group, "ModGrpId");
                if (!setIds.contains(setId) || picks.containsKey(setId)) {
                    throw refused(name + ": unexpected options " + text(group, "Title"));
                }
                Element modifiers = child(group, "Modifiers");
                picks.put(setId, modifiers == null ? new ArrayList<Element>() : children(modifiers, "ModifierInfo"));
            }
        }
        for (String setId : setIds) {
            JsonObject set = store.getAsJsonObject("optionSets").getAsJsonObject(setId);
            int count = 0;
            List<Element> chosen = picks.containsKey(setId) ? picks.get(setId) : new ArrayList<Element>();
            for (Element pick : chosen) {
                JsonObject modifier = modifier(set, text(pick, "ItemId"));
                if (modifier == null) {
                    throw refused(name + ": " + set.get("title").getAsString() + " has no choice " + text(pick, "ItemName"));
                }
                count += modifier.has("weight") ? modifier.get("weight").getAsInt() : 1;
                checkModifiers(store, name, strings(modifier, "optionSets"), child(pick, "ModifierList"));
            }
            int min = set.get("min").getAsInt();
            int max = set.get("max").getAsInt();
            if (count < min || (max > 0 && count > max)) {
                throw refused(name + ": " + set.get("title").getAsString() + " needs " + (min == max ? String.valueOf(min)
                        : min + " to " + max) + " choices, not " + count);
            }
        }
    }

    /** Spa, laundry and dynamic store picks: exactly one option of each of the item's sets. */
    private void checkOptions(JsonObject store, String name, List<String> setIds, Element optionList)
            throws StandInServer.ServiceException {
        Map<String, Integer> counts = new HashMap<>();
        if (optionList != null) {
            for (Element pick : children(optionList, "selectedOptionData")) {
                String title = text(pick, "selectedOption");
                JsonObject set = null;
                for (String setId : setIds) {
                    JsonObject candidate = store.getAsJsonObject("optionSets").getAsJsonObject(setId);
                    if (candidate.get("title").getAsString().equals(title)) {
                        set = candidate;
                    }
                }
                if (set == null || option(set, text(pick, "selectedContent")) == null) {
                    throw refused(name + ": unexpected option " + title + " " + text(pick, "selectedContent"));
                }
                counts.merge(title, 1, Integer::sum);
            }
        }
        for (String setId : setIds) {
            String title = store.getAsJsonObject("optionSets").getAsJsonObject(setId).get("title").getAsString();
            if (!Integer.valueOf(1).equals(counts.get(title))) {
                throw refused(name + ": " + title + " needs 1 choice");
            }
        }
    }

    /** The spa date and time the order names, in the hotel's time (e.g. "Dec 17, 2025", "2:30 PM"). */
    private static LocalDateTime spaTime(Element data, String name) throws StandInServer.ServiceException {
        try {
            return LocalDate.parse(text(data, "spaDate"), DateTimeFormatter.ofPattern("MMM dd, yyyy", Locale.US))
                    .atTime(LocalTime.parse(text(data, "spaTime"), DateTimeFormatter.ofPattern("h:m a", Locale.US)));
        } catch (DateTimeParseException e) {
            throw refused(name + ": unreadable treatment time");
        }
    }

    private Reservation reservation(String id) {
        for (Reservation reservation : reservations) {
            if (reservation.id.equals(id)) {
                return reservation;
            }
        }
        return null;
    }

    /* ---------------- wire shapes ---------------- */

    private JsonObject menu(JsonObject menu, int order, String base) {
        JsonObject answer = new JsonObject();
        answer.addProperty("__type", "ICS.StoreMenu");
        answer.addProperty("MenuId", menu.get("id").getAsString());
        answer.addProperty("MenuName", menu.get("name").getAsString());
        answer.addProperty("MenuTitle", menu.get("title").getAsString());
        answer.add("Images", images(menu, base));
        answer.addProperty("SectionOrder", String.valueOf(order));
        answer.addProperty("IsPremiumContent", false);
        answer.addProperty("OverrideAccessCode", false);
        answer.addProperty("PIN", "");
        if (menu.has("times")) {
            JsonArray times = new JsonArray();
            for (JsonElement element : menu.getAsJsonArray("times")) {
                JsonObject time = element.getAsJsonObject();
                JsonObject entry = new JsonObject();
                entry.addProperty("Period", time.get("period").getAsString());
                entry.addProperty("StartTime", time.get("start").getAsString());
                entry.addProperty("EndTime", time.get("end").getAsString());
                times.add(entry);
            }
            answer.add("MenuTimes", times);
        }
        if (menu.has("children")) {
            JsonArray children = new JsonArray();
            int childOrder = 0;
            for (JsonElement child : menu.getAsJsonArray("children")) {
                children.add(menu(child.getAsJsonObject(), childOrder++, base));
            }
            answer.add("ChildMenus", children);
        }
        return answer;
    }

    /** An item as the store kind's screens read it; taxes are the price times the rate. */
    private JsonObject item(Kind kind, JsonObject store, String itemId, String base) throws StandInServer.ServiceException {
        JsonObject item = store.getAsJsonObject("items").getAsJsonObject(itemId);
        if (item == null) {
            throw new StandInServer.ServiceException(500, "Unknown item " + itemId);
        }
        BigDecimal price = new BigDecimal(item.get("price").getAsString());
        JsonObject answer = new JsonObject();
        answer.addProperty("__type", "ICS.StoreItem");
        answer.addProperty("ItemId", itemId);
        answer.addProperty("ItemName", item.get("name").getAsString());
        answer.addProperty("ItemDescription", string(item, "description"));
        answer.addProperty("Price", price.setScale(2, RoundingMode.HALF_UP).toPlainString());
        answer.addProperty("LeadTime", String.valueOf(item.get("leadTime").getAsInt()));
        String category = item.get("category").getAsString();
        if (kind == Kind.DINING) {
            answer.addProperty("DiningCategory", category);
            answer.addProperty("Taxes", tax(price, store).toPlainString());
            answer.addProperty("Minimum", string(item, "minimum"));
            JsonObject nutrition = item.has("nutrition") ? item.getAsJsonObject("nutrition") : null;
            answer.addProperty("IfNurtrional", nutrition == null ? 0 : 1);
            answer.addProperty("Calories", nutrition == null ? "" : string(nutrition, "calories"));
            answer.addProperty("Fat", nutrition == null ? "" : string(nutrition, "fat"));
            answer.addProperty("Carbs", nutrition == null ? "" : string(nutrition, "carbs"));
        } else {
            answer.addProperty(kind == Kind.SPA ? "SpaCategory" : kind == Kind.REQUEST_ITEM ? "RequestCategory"
                    : kind == Kind.LAUNDRY_VALET ? "LaundreValetCategory" : "StoreCategory", category);
            answer.addProperty("IfTaxable", item.has("taxable") && item.get("taxable").getAsBoolean() ? 1 : 0);
            boolean allDay = item.has("allDay") && item.get("allDay").getAsBoolean();
            answer.addProperty("IfAllDay", allDay ? 1 : 0);
            LocalTime start = allDay ? LocalTime.MIDNIGHT : LocalTime.parse(item.get("start").getAsString(), MENU_TIME);
            LocalTime end = allDay ? LocalTime.of(23, 59) : LocalTime.parse(item.get("end").getAsString(), MENU_TIME);
            addClock(answer, "Start", start);
            addClock(answer, "End", end);
            // The app works the item's tax out as this percentage of the price.
            answer.addProperty("CustomTax", item.has("customTax") ? item.get("customTax").getAsString() : "0");
            JsonArray upgrades = new JsonArray();
            if (item.has("upgrades")) {
                for (JsonElement element : item.getAsJsonArray("upgrades")) {
                    JsonObject upgrade = element.getAsJsonObject();
                    JsonObject entry = new JsonObject();
                    entry.addProperty("UpgradeId", upgrade.get("id").getAsString());
                    entry.addProperty("UpgradeName", upgrade.get("name").getAsString());
                    entry.addProperty("Price", upgrade.get("price").getAsString());
                    upgrades.add(entry);
                }
            }
            answer.add("Upgrades", upgrades);
            if (kind == Kind.SPA) {
                answer.addProperty("ServiceLength", item.get("serviceLength").getAsInt());
                answer.addProperty("ChargeCode", item.get("chargeCode").getAsString());
                answer.addProperty("ifItem", "Y");
            }
            if (kind == Kind.REQUEST_ITEM) {
                answer.addProperty("IfNurtrional", "0");
                answer.addProperty("Calories", "");
                answer.addProperty("Fat", "");
                answer.addProperty("Carbs", "");
            }
        }
        answer.add("Images", images(item, base));
        return answer;
    }

    private JsonArray optionSets(Kind kind, JsonObject store, List<String> setIds) {
        JsonArray sets = new JsonArray();
        for (String setId : setIds) {
            JsonObject set = store.getAsJsonObject("optionSets").getAsJsonObject(setId);
            JsonObject answer = new JsonObject();
            if (kind == Kind.DINING) {
                answer.addProperty("__type", "ICS.ModifierGroupInfo");
                answer.addProperty("ModGrpId", setId);
                answer.addProperty("Title", set.get("title").getAsString());
                answer.addProperty("Min", set.get("min").getAsInt());
                answer.addProperty("Max", set.get("max").getAsInt());
                answer.addProperty("Free", set.get("free").getAsInt());
                JsonArray modifiers = new JsonArray();
                for (JsonElement element : set.getAsJsonArray("modifiers")) {
                    JsonObject modifier = element.getAsJsonObject();
                    BigDecimal price = new BigDecimal(modifier.get("price").getAsString());
                    JsonObject entry = new JsonObject();
                    entry.addProperty("ItemId", modifier.get("id").getAsString());
                    entry.addProperty("ItemName", modifier.get("name").getAsString());
                    entry.addProperty("Price", price.toPlainString());
                    entry.addProperty("Tax", tax(price, store).toPlainString());
                    entry.addProperty("Weight", modifier.has("weight") ? modifier.get("weight").getAsString() : "1");
                    entry.add("ArrayOfModifierGroupInfo", optionSets(kind, store, strings(modifier, "optionSets")));
                    modifiers.add(entry);
                }
                answer.add("Modifiers", modifiers);
            } else {
                answer.addProperty("__type", "ICS.OptionSetInfo");
                answer.addProperty("OptionSetName", set.get("title").getAsString());
                JsonArray options = new JsonArray();
                for (JsonElement element : set.getAsJsonArray("options")) {
                    JsonObject option = element.getAsJsonObject();
                    JsonObject entry = new JsonObject();
                    entry.addProperty("OptionName", option.get("name").getAsString());
                    entry.addProperty("Price", option.get("price").getAsString());
                    options.add(entry);
                }
                answer.add("OptionSetOptions", options);
            }
            sets.add(answer);
        }
        return sets;
    }

    private static JsonObject images(JsonObject entry, String base) {
        String url = base + "/media/store/" + entry.get("image").getAsString() + ".png";
        JsonObject images = new JsonObject();
        for (String size : new String[] { "original", "x_large", "large", "medium", "small" }) {
            images.addProperty(size, url);
        }
        return images;
    }

    /** e.g. StartHour "09", StartMinute "30", StartAMPM "PM". */
    private static void addClock(JsonObject answer, String prefix, LocalTime time) {
        int hour = time.getHour() % 12 == 0 ? 12 : time.getHour() % 12;
        answer.addProperty(prefix + "Hour", String.format(Locale.US, "%02d", hour));
        answer.addProperty(prefix + "Minute", String.format(Locale.US, "%02d", time.getMinute()));
        answer.addProperty(prefix + "AMPM", time.getHour() < 12 ? "AM" : "PM");
    }

    /** The amount's tax at the store's rate (a percentage), to the cent. */
    private static BigDecimal tax(BigDecimal amount, JsonObject store) {
        BigDecimal rate = new BigDecimal(store.getAsJsonObject("info").get("TaxRate").getAsString());
        return amount.multiply(rate).movePointLeft(2).setScale(2, RoundingMode.HALF_UP);
    }

    /* ---------------- hours ---------------- */

    /**
     * Whether TIMES serve at TIME, as the app checks an order time: some entry for the day (DAILY
     * or the weekday) has it inside, both ends counting as inside.
     */
    static boolean isServing(JsonArray times, LocalDateTime time) {
        LocalTime clock = time.toLocalTime();
        for (JsonElement element : times) {
            JsonObject entry = element.getAsJsonObject();
            String period = entry.get("period").getAsString();
            if ((period.equals("DAILY") || period.equals(time.getDayOfWeek().name()))
                    && !clock.isBefore(LocalTime.parse(entry.get("start").getAsString(), MENU_TIME))
                    && !clock.isAfter(LocalTime.parse(entry.get("end").getAsString(), MENU_TIME))) {
                return true;
            }
        }
        return false;
    }

    /** Whether a non-dining item takes orders at CLOCK: all day, or inside its start and end. */
    private static boolean isOpen(JsonObject item, LocalTime clock) {
        if (item.has("allDay") && item.get("allDay").getAsBoolean()) {
            return true;
        }
        return !clock.isBefore(LocalTime.parse(item.get("start").getAsString(), MENU_TIME))
                && !clock.isAfter(LocalTime.parse(item.get("end").getAsString(), MENU_TIME));
    }

    /** The serving times of the top menu holding the item (under SUBMENUID when given). */
    private static JsonArray menuTimes(JsonObject store, String itemId, String subMenuId) throws StandInServer.ServiceException {
        for (JsonElement element : store.getAsJsonArray("menus")) {
            JsonObject top = element.getAsJsonObject();
            for (JsonElement child : top.getAsJsonArray("children")) {
                JsonObject menu = child.getAsJsonObject();
                if ((subMenuId.isEmpty() || subMenuId.equals(menu.get("id").getAsString())) && strings(menu, "items").contains(itemId)) {
                    return top.has("times") ? top.getAsJsonArray("times") : null;
                }
            }
        }
        throw refused("There is no item " + itemId + " in menu " + subMenuId);
    }

    private static JsonArray upsellTimes(JsonObject store, String itemId) throws StandInServer.ServiceException {
        for (JsonElement element : store.getAsJsonArray("upsell")) {
            JsonObject category = element.getAsJsonObject();
            if (strings(category, "items").contains(itemId)) {
                return category.getAsJsonArray("times");
            }
        }
        throw refused("Item " + itemId + " is not offered");
    }

    /* ---------------- data ---------------- */

    /** The store's data; a dynamic store is picked by its main menu id. */
    private JsonObject store(Kind kind, String storeId, String base) throws StandInServer.ServiceException {
        JsonObject data = server.data("store/" + kind.file, base).getAsJsonObject();
        if (kind != Kind.CUSTOM) {
            return data;
        }
        if (!data.has(storeId)) {
            throw new StandInServer.ServiceException(500, "Unknown store " + storeId);
        }
        return data.getAsJsonObject(storeId);
    }

    /** The dynamic store selling ITEMID (the option sets request names the item only). */
    private JsonObject customStoreOfItem(String itemId, String base) throws StandInServer.ServiceException {
        for (Map.Entry<String, JsonElement> entry : server.data("store/" + Kind.CUSTOM.file, base).getAsJsonObject().entrySet()) {
            if (entry.getValue().getAsJsonObject().getAsJsonObject("items").has(itemId)) {
                return entry.getValue().getAsJsonObject();
            }
        }
        throw new StandInServer.ServiceException(500, "Unknown item " + itemId);
    }

    private static JsonObject findMenu(JsonObject store, String menuId) {
        for (JsonElement element : store.getAsJsonArray("menus")) {
            JsonObject top = element.getAsJsonObject();
            if (top.get("id").getAsString().equals(menuId)) {
                return top;
            }
            if (top.has("children")) {
                for (JsonElement child : top.getAsJsonArray("children")) {
                    if (child.getAsJsonObject().get("id").getAsString().equals(menuId)) {
                        return child.getAsJsonObject();
                    }
                }
            }
        }
        return null;
    }

    private static JsonObject upsellCategory(JsonObject store, String categoryId) {
        for (JsonElement element : store.getAsJsonArray("upsell")) {
            if (element.getAsJsonObject().get("id").getAsString().equals(categoryId)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject modifier(JsonObject set, String id) {
        for (JsonElement element : set.getAsJsonArray("modifiers")) {
            if (element.getAsJsonObject().get("id").getAsString().equals(id)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject option(JsonObject set, String name) {
        for (JsonElement element : set.getAsJsonArray("options")) {
            if (element.getAsJsonObject().get("name").getAsString().equals(name)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private static boolean hasUpgrade(JsonObject item, String upgradeId) {
        if (item.has("upgrades")) {
            for (JsonElement element : item.getAsJsonArray("upgrades")) {
                if (element.getAsJsonObject().get("id").getAsString().equals(upgradeId)) {
                    return true;
                }
            }
        }
        return false;
    }

    private JsonObject guests(String base) throws StandInServer.ServiceException {
        return server.data("ics/guests.json", base).getAsJsonObject();
    }

    /** The hotel's offset from hotel.json's HotelTimeZoneOffset, e.g. "UTC08:00:00" or "UTC-05:00:00". */
    private ZoneOffset hotelZone(String base) throws StandInServer.ServiceException {
        String offset = server.data("ics/hotel.json", base).getAsJsonObject().get("HotelTimeZoneOffset").getAsString()
                .replace("UTC", "");
        boolean negative = offset.startsWith("-");
        String[] parts = offset.replace("-", "").replace("+", "").split(":");
        int seconds = Integer.parseInt(parts[0]) * 3600 + Integer.parseInt(parts[1]) * 60;
        return ZoneOffset.ofTotalSeconds(negative ? -seconds : seconds);
    }

    /** A request time (UTC, as the app sends it) as the hotel's local time. */
    private LocalDateTime requestTime(String text, String base) throws StandInServer.ServiceException {
        try {
            return ZonedDateTime.parse(text.trim(), REQUEST_TIME).withZoneSameInstant(hotelZone(base)).toLocalDateTime();
        } catch (DateTimeParseException e) {
            throw new StandInServer.ServiceException(400, "Unreadable time " + text);
        }
    }

    private static String aspNetDate(LocalDateTime time, ZoneOffset zone) {
        return "/Date(" + Instant.from(time.atOffset(zone)).toEpochMilli() + ")/";
    }

    private static StandInServer.ServiceException refused(String message) {
        return new StandInServer.ServiceException(400, message);
    }

    private static List<String> strings(JsonObject object, String key) {
        List<String> list = new ArrayList<>();
        if (object.has(key)) {
            for (JsonElement element : object.getAsJsonArray(key)) {
                list.add(element.getAsString());
            }
        }
        return list;
    }

    private static String string(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    /* ---------------- XML ---------------- */

    private static Element parse(String xml) throws StandInServer.ServiceException {
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setExpandEntityReferences(false);
            factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            Document document = factory.newDocumentBuilder().parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
            return document.getDocumentElement();
        } catch (Exception e) {
            throw new StandInServer.ServiceException(400, "Unreadable request: " + e.getMessage());
        }
    }

    private static List<Element> children(Element parent, String tag) {
        List<Element> list = new ArrayList<>();
        NodeList nodes = parent.getChildNodes();
        for (int i = 0; i < nodes.getLength(); i++) {
            Node node = nodes.item(i);
            if (node instanceof Element && ((Element) node).getTagName().equals(tag)) {
                list.add((Element) node);
            }
        }
        return list;
    }

    private static Element child(Element parent, String tag) {
        List<Element> list = children(parent, tag);
        return list.isEmpty() ? null : list.get(0);
    }

    /** The text of the child element TAG, or "" without one. */
    private static String text(Element parent, String tag) {
        Element element = child(parent, tag);
        return element == null ? "" : element.getTextContent().trim();
    }
}
