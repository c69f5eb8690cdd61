/*
 * Registers one handler per web method path under /ics/ on the given server when constructed. Most
 * handlers read the request body and turn its languageId into a language code through
 * ics/languages.json, falling back to that file's first entry. They then load a data file for the
 * call's base and replace each object whose keys all match xx-XX with that code's text. The result
 * is copied into objects tagged with an __type, with missing fields written as empty strings and
 * each image name expanded into five sizes that share one url. Menu lists are sorted by numeric
 * SectionOrder, with non-numeric values placed last. Messages are dated relative to the current
 * time and sorted newest first.
 */
package com.obvavan.stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * STAND-IN, not the real thing: the ICS web services behind the guest services' menus, under
 * /ics/ like {@link IceWebServices}. Answers are worked out from the request and the data files in
 * stubs/server/data/menus:
 * <ul>
 * <li>main.json: the home menu (WSSystemFunction.asmx/getUserMainMenus); entries marked guestOnly
 * are given only to a guest staying at the hotel;</li>
 * <li>categories.json: each category's menu list by web method; the partner menus by the id of
 * the Links Menu they belong to;</li>
 * <li>sections.json: the information page of each entry, by web method and section id;</li>
 * <li>hotel-information.json, dining.json, airline.json: the hotel information page, the in-room
 * dining section and the airline section of Transportation;</li>
 * <li>../ics/messages.json: the messages the hotel wrote to the guests of ../ics/guests.json
 * (WSGuestUser.asmx/getUserMessageBank, which the session loads with the menus), sent the given
 * days ago at the given time.</li>
 * </ul>
 * Texts given as {"en-US": ..., "zh-CN": ...} are answered in the request's language (the default
 * language's text when there is none); "image": NAME stands for the image set
 * ${base}/media/menus/NAME.png in every size. QA.asmx/ActivityAccess reports land in the server's
 * request log ({@link StandInServer#requests}).
 */
public class MenuServices {

    private static final String ICS = "/ics/";
    private static final Pattern LANGUAGE_CODE = Pattern.compile("[a-z]{2}-[A-Z]{2}");
    private static final String[] CATEGORIES = {
            "WSDiningService.asmx/getUserRestaurantMenus",
            "WSGuestService.asmx/getUserLAMenus",
            "WSGuestService.asmx/getUserRecreationMenus",
            "WSTransportationService.asmx/getUserTransportationMenus",
            "WSHouseKeeping.asmx/getUserTopMenus" };
    private static final String[] SECTIONS = {
            "WSGuestService.asmx/getLASectionInfo",
            "WSGuestService.asmx/getRecreationSectionInfo",
            "WSDiningService.asmx/getRestaurantInfo" };

    private final StandInServer server;

    MenuServices(StandInServer server) {
        this.server = server;
        server.json(ICS + "WSSystemFunction.asmx/getUserMainMenus", this::getUserMainMenus);
        server.json(ICS + "QA.asmx/ActivityAccess", this::activityAccess);
        server.json(ICS + "WSGuestUser.asmx/getUserMessageBank", this::getUserMessageBank);
        for (String method : CATEGORIES) {
            server.json(ICS + method, call -> categoryMenus(call, method));
        }
        server.json(ICS + "WSPartners.asmx/getUserPartnerMenus", this::getUserPartnerMenus);
        for (String method : SECTIONS) {
            server.json(ICS + method, call -> section(call, method));
        }
        server.json(ICS + "WSGuestService.asmx/getHotelInfo", this::getHotelInformation);
        server.json(ICS + "WSDiningService.asmx/getUserDiningSections", this::getUserDiningSections);
        server.json(ICS + "WSTransportationService.asmx/GetTransportationSections", this::getTransportationSections);
        server.json(ICS + "WSTransportationService.asmx/getUserAirlineInfo", this::getUserAirlineInfo);
    }

    /* ---------------- menus ---------------- */

    /** {guestId, languageId, device}: the home menu in SectionOrder. */
    private JsonElement getUserMainMenus(StandInServer.Call call) throws StandInServer.ServiceException {
        JsonObject request = call.json();
        boolean staying = server.data("ics/guests.json", call.base).getAsJsonObject().has(string(request, "guestId"));
        JsonArray menus = new JsonArray();
        for (JsonElement entry : server.data("menus/main.json", call.base).getAsJsonArray()) {
            JsonObject menu = entry.getAsJsonObject();
            if (!menu.has("guestOnly") || !menu.get("guestOnly").getAsBoolean() || staying) {
                menus.add(menu);
            }
        }
        return cardMenus(menus, code(request, call.base), call.base);
    }

    /** {guestId, languageId, device}: one category's menus. */
    private JsonElement categoryMenus(StandInServer.Call call, String method) throws StandInServer.ServiceException {
        JsonObject request = call.json();
        JsonArray menus = server.data("menus/categories.json", call.base).getAsJsonObject().getAsJsonArray(method);
        return cardMenus(menus, code(request, call.base), call.base);
    }

    /** {guestId, languageId, device, menuId, mainmenuId}: the links of the Links Menu menuId. */
    private JsonElement getUserPartnerMenus(StandInServer.Call call) throws StandInServer.ServiceException {
        JsonObject request = call.json();
        JsonObject partners = server.data("menus/categories.json", call.base).getAsJsonObject()
                .getAsJsonObject("WSPartners.asmx/getUserPartnerMenus");
        String menuId = string(request, "menuId");
        JsonArray menus = partners.has(menuId) ? partners.getAsJsonArray(menuId) : new JsonArray();
        return cardMenus(menus, code(request, call.base), call.base);
    }

    /** Menus as CardMenu, ordered by SectionOrder, with the fields the ICS always writes. */
    private JsonArray cardMenus(JsonArray menus, String code, String base) throws StandInServer.ServiceException {
        List<JsonObject> ordered = new ArrayList<>();
        for (JsonElement entry : menus) {
            JsonObject menu = localize(entry, code, base).getAsJsonObject();
            JsonObject card = new JsonObject();
            card.addProperty("__type", "ICS.CardMenu");
            card.addProperty("MenuId", string(menu, "MenuId"));
            card.addProperty("MenuName", string(menu, "MenuName"));
            card.addProperty("MenuTitle", string(menu, "MenuTitle"));
            card.addProperty("SystemFunction", string(menu, "SystemFunction"));
            card.addProperty("Link", string(menu, "Link"));
            card.addProperty("Video", string(menu, "Video"));
            card.add("Images", images(string(menu, "image"), base));
            card.addProperty("SectionOrder", string(menu, "SectionOrder"));
            card.addProperty("IsPremiumContent", menu.has("IsPremiumContent") && menu.get("IsPremiumContent").getAsBoolean());
            card.addProperty("OverrideAccessCode", menu.has("OverrideAccessCode") && menu.get("OverrideAccessCode").getAsBoolean());
            card.addProperty("PIN", string(menu, "PIN"));
            card.add("ChildMenus", new JsonArray());
            ordered.add(card);
        }
        Collections.sort(ordered, (a, b) -> Integer.compare(order(a), order(b)));
        JsonArray answer = new JsonArray();
        for (JsonObject card : ordered) {
            answer.add(card);
        }
        return answer;
    }

    /* ---------------- information pages ---------------- */

    /** {languageId, device, sectionId | restaurantId}: one entry's information page. */
    private JsonElement section(StandInServer.Call call, String method) throws StandInServer.ServiceException {
        JsonObject request = call.json();
        String id = request.has("restaurantId") ? string(request, "restaurantId") : string(request, "sectionId");
        JsonObject sections = server.data("menus/sections.json", call.base).getAsJsonObject().getAsJsonObject(method);
        if (!sections.has(id)) {
            throw new StandInServer.ServiceException(500, "Unknown section " + id);
        }
        JsonObject section = subSection(sections.get(id), id, code(request, call.base), call.base);
        if (method.endsWith("getRestaurantInfo")) {
            section.addProperty("__type", "ICS.RestaurantSubSection");
        }
        return section;
    }

    /** {languageId, device}: the hotel information page and its sub-sections. */
    private JsonElement getHotelInformation(StandInServer.Call call) throws StandInServer.ServiceException {
        String code = code(call.json(), call.base);
        JsonObject page = localize(server.data("menus/hotel-information.json", call.base), code, call.base).getAsJsonObject();
        JsonObject answer = new JsonObject();
        answer.addProperty("__type", "ICS.GenericInformation");
        answer.addProperty("SectionTitle", string(page, "SectionTitle"));
        answer.addProperty("SectionName", string(page, "SectionName"));
        JsonObject images = images(string(page, "image"), call.base);
        answer.addProperty("SectionImage", images.get("original").getAsString());
        answer.add("BackgroundImages", images);
        JsonArray subSections = new JsonArray();
        for (JsonElement entry : page.getAsJsonArray("SubSections")) {
            subSections.add(subSection(entry, string(entry.getAsJsonObject(), "SectionId"), code, call.base));
        }
        answer.add("SubSections", subSections);
        return answer;
    }

    /** A sub-section as the ICS writes it: every field present, images in every size. */
    private JsonObject subSection(JsonElement entry, String id, String code, String base) throws StandInServer.ServiceException {
        JsonObject data = localize(entry, code, base).getAsJsonObject();
        JsonObject section = new JsonObject();
        section.addProperty("__type", "ICS.GenericSubSection");
        section.addProperty("SectionId", id);
        for (String key : new String[] { "SectionTitle", "SubTitle", "Description", "LeadTime", "ButtonText", "ButtonCategory" }) {
            section.addProperty(key, string(data, key));
        }
        section.addProperty("IfAction", data.has("IfAction") ? string(data, "IfAction") : "0");
        JsonObject images = images(string(data, "image"), base);
        section.addProperty("BackgroundImage", images.get("original").getAsString());
        section.add("BackgroundImages", images);
        for (Map.Entry<String, JsonElement> field : data.entrySet()) {
            if (!section.has(field.getKey()) && !"image".equals(field.getKey())) {
                section.add(field.getKey(), field.getValue());
            }
        }
        if (!section.has("SectionDetails") && !section.has("RestaurantSectionDetails")) {
            section.add("SectionDetails", new JsonArray());
        }
        return section;
    }

    /* ---------------- extra sections of Dining and Transportation ---------------- */

    /** {GuestId, languageId, device}: the in-room dining section. */
    private JsonElement getUserDiningSections(StandInServer.Call call) throws StandInServer.ServiceException {
        JsonObject info = localize(server.data("menus/dining.json", call.base), code(call.json(), call.base), call.base).getAsJsonObject();
        JsonObject images = images(string(info, "image"), call.base);
        info.remove("image");
        info.addProperty("SectionImage", images.get("original").getAsString());
        info.add("Images", images);
        JsonObject answer = new JsonObject();
        answer.addProperty("__type", "ICS.DiningSections");
        answer.add("DiningInfo", info);
        return answer;
    }

    /** {guestId, languageId, device}: the kinds of transportation the hotel offers. */
    private JsonElement getTransportationSections(StandInServer.Call call) throws StandInServer.ServiceException {
        JsonArray answer = new JsonArray();
        JsonObject categories = server.data("menus/categories.json", call.base).getAsJsonObject();
        for (JsonElement menu : categories.getAsJsonArray("WSTransportationService.asmx/getUserTransportationMenus")) {
            answer.add(transportationSection(string(menu.getAsJsonObject(), "SystemFunction")));
        }
        answer.add(transportationSection("Airline Information"));
        return answer;
    }

    private static JsonObject transportationSection(String systemFunction) {
        JsonObject section = new JsonObject();
        section.addProperty("__type", "ICS.TransportationSection");
        section.addProperty("SystemFunction", systemFunction);
        return section;
    }

    /** {guestId, languageId, device}: flight information and the airlines' online check-in. */
    private JsonElement getUserAirlineInfo(StandInServer.Call call) throws StandInServer.ServiceException {
        String code = code(call.json(), call.base);
        JsonObject info = localize(server.data("menus/airline.json", call.base), code, call.base).getAsJsonObject();
        JsonObject answer = new JsonObject();
        answer.addProperty("__type", "ICS.AirlineInfo");
        answer.addProperty("SectionTitle", string(info, "SectionTitle"));
        answer.addProperty("SectionSubTitle", string(info, "SectionSubTitle"));
        answer.addProperty("SectionImage", images(string(info, "image"), call.base).get("original").getAsString());
        answer.addProperty("SectionDescription", string(info, "SectionDescription"));
        answer.add("ArrivalsDeparturesInfo", airlineSection(info.getAsJsonObject("ArrivalsDeparturesInfo"), call.base));
        JsonObject passBoarding = airlineSection(info.getAsJsonObject("PassBoardingInfo"), call.base);
        JsonArray details = new JsonArray();
        for (JsonElement detail : passBoarding.getAsJsonArray("PassBoardingDetail")) {
            details.add(airlineSection(detail.getAsJsonObject(), call.base));
        }
        passBoarding.add("PassBoardingDetail", details);
        answer.add("PassBoardingInfo", passBoarding);
        return answer;
    }

    private JsonObject airlineSection(JsonObject data, String base) {
        JsonObject section = data.deepCopy();
        JsonObject images = images(string(section, "image"), base);
        section.remove("image");
        section.addProperty("BackgroundImage", images.get("original").getAsString());
        section.add("Images", images);
        return section;
    }

    /* ---------------- the guest's messages, which the session loads with the menus ---------------- */

    /**
     * {guestId, languageId}: the messages the hotel wrote to the guest (none for anyone not
     * staying), newest first.
     */
    private JsonElement getUserMessageBank(StandInServer.Call call) throws StandInServer.ServiceException {
        JsonObject request = call.json();
        String code = code(request, call.base);
        JsonObject guest = server.data("ics/guests.json", call.base).getAsJsonObject().getAsJsonObject(string(request, "guestId"));
        JsonObject messages = server.data("ics/messages.json", call.base).getAsJsonObject();
        SimpleDateFormat date = new SimpleDateFormat("M/d/yyyy", Locale.US);
        SimpleDateFormat time = new SimpleDateFormat("h:mm a", Locale.US);
        List<JsonObject> sent = new ArrayList<>();
        for (JsonElement id : guest == null ? new JsonArray() : guest.getAsJsonArray("messages")) {
            JsonObject data = localize(messages.get(id.getAsString()), code, call.base).getAsJsonObject();
            String[] hourMinute = string(data, "sentAt").split(":");
            Calendar at = Calendar.getInstance();
            at.add(Calendar.DAY_OF_MONTH, -data.get("sentDaysAgo").getAsInt());
            at.set(Calendar.HOUR_OF_DAY, Integer.parseInt(hourMinute[0]));
            at.set(Calendar.MINUTE, Integer.parseInt(hourMinute[1]));
            JsonObject message = new JsonObject();
            message.addProperty("__type", "ICS.MessageInfo");
            message.addProperty("MessageId", id.getAsString());
            message.addProperty("Title", string(data, "Title"));
            message.addProperty("Date", date.format(at.getTime()));
            message.addProperty("Time", time.format(at.getTime()));
            message.addProperty("Content", string(data, "Content"));
            message.addProperty("Status", "New");
            message.addProperty("sent", at.getTimeInMillis());
            sent.add(message);
        }
        Collections.sort(sent, (a, b) -> Long.compare(b.get("sent").getAsLong(), a.get("sent").getAsLong()));
        JsonArray answer = new JsonArray();
        for (JsonObject message : sent) {
            message.remove("sent");
            answer.add(message);
        }
        return answer;
    }

    /* ---------------- QA ---------------- */

    /** {functionName, userId, functionId}: a guest opened a menu. */
    private JsonElement activityAccess(StandInServer.Call call) throws StandInServer.ServiceException {
        if (string(call.json(), "functionId").isEmpty()) {
            throw new StandInServer.ServiceException(500, "functionId is required");
        }
        return new JsonPrimitive(true);
    }

    /* ---------------- helpers ---------------- */

    /** The image set NAME in the sizes the ICS gives; an empty name gives empty urls. */
    private static JsonObject images(String name, String base) {
        String url = name.isEmpty() ? "" : base + "/media/menus/" + name + ".png";
        JsonObject images = new JsonObject();
        for (String size : new String[] { "original", "x_large", "large", "medium", "small" }) {
            images.addProperty(size, url);
        }
        return images;
    }

    /** A copy of the data with every {"en-US": ..., ...} text in the language CODE. */
    private JsonElement localize(JsonElement element, String code, String base) throws StandInServer.ServiceException {
        if (element.isJsonArray()) {
            JsonArray array = new JsonArray();
            for (JsonElement item : element.getAsJsonArray()) {
                array.add(localize(item, code, base));
            }
            return array;
        }
        if (!element.isJsonObject()) {
            return element;
        }
        JsonObject object = element.getAsJsonObject();
        if (object.size() > 0 && isTranslations(object)) {
            JsonElement text = object.get(code);
            return text != null ? text : object.get(defaultLanguage(base));
        }
        JsonObject copy = new JsonObject();
        for (Map.Entry<String, JsonElement> field : object.entrySet()) {
            copy.add(field.getKey(), localize(field.getValue(), code, base));
        }
        return copy;
    }

    private static boolean isTranslations(JsonObject object) {
        for (String key : object.keySet()) {
            if (!LANGUAGE_CODE.matcher(key).matches()) {
                return false;
            }
        }
        return true;
    }

    /** The code of the request's languageId; an unknown id gives the default language's. */
    private String code(JsonObject request, String base) throws StandInServer.ServiceException {
        String languageId = string(request, "languageId");
        for (JsonElement language : server.data("ics/languages.json", base).getAsJsonArray()) {
            if (string(language.getAsJsonObject(), "languageId").equalsIgnoreCase(languageId)) {
                return string(language.getAsJsonObject(), "LanguageCode");
            }
        }
        return defaultLanguage(base);
    }

    private String defaultLanguage(String base) throws StandInServer.ServiceException {
        return string(server.data("ics/languages.json", base).getAsJsonArray().get(0).getAsJsonObject(), "LanguageCode");
    }

    private static int order(JsonObject menu) {
        try {
            return Integer.parseInt(string(menu, "SectionOrder"));
        } catch (NumberFormatException e) {
            return Integer.MAX_VALUE;
        }
    }

    private static String string(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }
}
