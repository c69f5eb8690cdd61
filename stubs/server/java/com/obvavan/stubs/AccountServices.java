package com.obvavan.stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.ByteArrayInputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * STAND-IN, not the real thing: the hotel's guest-account web services (WSMyAccount.asmx and a
 * few others) as the guest services' profile screens, comment card and share dialogs and the
 * home's announcements call them.
 * Answers are worked out from the request, the server's state and the data files in
 * stubs/server/data/account:
 * <ul>
 * <li>folio.json: the room rate per rate code, the service and tax rates, and each guest's charges
 * (posted the given days from today at the given time); a night's room charge is posted at
 * roomChargeAt, and a saved store order (anything saved with a TotalPrice) is charged to the
 * room;</li>
 * <li>settings.json: WSSystemFunction.asmx/GetSettingValueByKey's values;</li>
 * <li>history.json: the requests and orders the order history lists, by Save... method, with their
 * names, and the labels their details are shown with;</li>
 * <li>comment-card.json, postcards.json (by menu id): the comment card and the post cards;</li>
 * <li>announcements.json: the hotel's announcements, the rooms each is for and its days.</li>
 * </ul>
 * State: the requests and orders saved through IceWebServices ({@link IceWebServices#saved()}) make
 * the order history and the guest's messages (a note for each one received); express checkouts,
 * comment cards and e-mails sent are kept here. Days and times are the hotel's (hotel.json's
 * HotelTimeZoneOffset), as in IceWebServices.
 */
public class AccountServices {

    private static final String ICS = "/ics/";
    private static final Pattern EMAIL = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");

    private final StandInServer server;
    private final List<Map<String, String>> commentCards = new ArrayList<>();
    private final List<JsonObject> emails = new ArrayList<>();

    AccountServices(StandInServer server) {
        this.server = server;
        server.json(ICS + "WSGuestUser.asmx/getUserMessages", this::getUserMessages);
        server.json(ICS + "WSMyAccount.asmx/GetFolioCharge", this::getFolioCharge);
        server.json(ICS + "WSSystemFunction.asmx/GetSettingValueByKey", this::getSettingValueByKey);
        server.xml(ICS + "WSMyAccount.asmx/SaveCheckoutRequest", this::saveCheckoutRequest);
        server.json(ICS + "WSMyAccount.asmx/GetMyAccountOrderHistory", this::getOrderHistory);
        server.json(ICS + "WSMyAccount.asmx/getCommentCards", this::getCommentCards);
        server.xml(ICS + "WSMyAccount.asmx/SaveCommentCardRecorder", this::saveCommentCard);
        server.json(ICS + "WSGuestUser.asmx/sendEmail", this::sendEmail);
        server.json(ICS + "WSGuestService.asmx/getPostCards", this::getPostCards);
        server.json(ICS + "WSAdvertisingService.asmx/GetAdvertisingInfo", this::getAdvertisingInfo);
        // WSAdvertisingService.asmx/SaveAdvertisingAccess (a click on an announcement's link) and
        // SaveAdvertisingView are stored by IceWebServices' Save... fallback.
    }

    /** The comment cards answered, oldest first: GuestID, GuestName, RoomNo and each question id's answer. */
    public synchronized List<Map<String, String>> commentCards() {
        return new ArrayList<>(commentCards);
    }

    /** The e-mails sent through sendEmail, oldest first. */
    public synchronized List<JsonObject> emails() {
        return new ArrayList<>(emails);
    }

    /* ---------------- messages ---------------- */

    /**
     * {guestId, languageId}: the guest's own messages, one for each request or order the hotel
     * received from the guest, newest first. (getUserMessageBank gives the messages the hotel
     * wrote.)
     */
    private JsonElement getUserMessages(StandInServer.Call call) throws StandInServer.ServiceException {
        JsonObject request = call.json();
        String code = RequestServices.languageCode(server, RequestServices.string(request, "languageId"), call.base);
        String title = localized("account/messages.json", "requestReceived", code, call.base);
        TimeZone zone = server.ice().hotelZone(call.base);
        JsonArray answer = new JsonArray();
        for (Map<String, String> saved : history(RequestServices.string(request, "guestId"), call.base)) {
            long received = Long.parseLong(saved.get("Received"));
            JsonObject message = new JsonObject();
            message.addProperty("__type", "ICS.MessageInfo");
            message.addProperty("MessageId", "R-" + saved.get("RequestId"));
            message.addProperty("Title", title.replace("{request}", saved.get("name")));
            message.addProperty("Date", RequestServices.format(received, "M/d/yyyy", zone));
            message.addProperty("Time", RequestServices.format(received, "h:mm a", zone));
            message.addProperty("Content", description(saved, labels(call.base)));
            message.addProperty("Status", "New");
            answer.add(message);
        }
        return answer;
    }

    /* ---------------- folio and express checkout ---------------- */

    /** {guestId}: the charges posted to the guest's room so far, oldest first. */
    private JsonElement getFolioCharge(StandInServer.Call call) throws StandInServer.ServiceException {
        String guestId = RequestServices.string(call.json(), "guestId");
        TimeZone zone = server.ice().hotelZone(call.base);
        JsonArray answer = new JsonArray();
        for (Charge charge : folio(guestId, call.base)) {
            JsonObject item = new JsonObject();
            item.addProperty("__type", "ICS.FolioCharge");
            item.addProperty("ItemName", charge.name);
            item.addProperty("OrderDate", RequestServices.format(charge.time, "MM.dd.yy", zone));
            item.addProperty("OrderTime", RequestServices.format(charge.time, "h:mm a", zone));
            item.addProperty("Description", "Subtotal " + charge.subtotal + (charge.service.signum() == 0 ? "" : " Gratuity " + charge.service)
                    + " Tax " + charge.tax + " Total Price " + charge.total());
            item.addProperty("SubTotal", charge.subtotal.toPlainString());
            item.addProperty("ServiceCharge", charge.service.toPlainString());
            item.addProperty("Tax", charge.tax.toPlainString());
            item.addProperty("Total", charge.total().toPlainString());
            answer.add(item);
        }
        return answer;
    }

    /** {key}: the setting's value, "" for a key the hotel has not set. */
    private JsonElement getSettingValueByKey(StandInServer.Call call) throws StandInServer.ServiceException {
        JsonObject settings = server.data("account/settings.json", call.base).getAsJsonObject();
        return new JsonPrimitive(RequestServices.string(settings, RequestServices.string(call.json(), "key")));
    }

    /**
     * A ResRequest express checkout: only on the guest's day of departure, once, for the folio's
     * current total and with an e-mail address for the receipt.
     */
    private String saveCheckoutRequest(StandInServer.Call call) throws StandInServer.ServiceException {
        Map<String, String> fields = RequestServices.readRequest(call);
        String guestId = fields.getOrDefault("GuestId", "");
        JsonObject guest = guest(guestId, call.base);
        if (guest == null) {
            throw new StandInServer.ServiceException(401, "The guest's session has ended");
        }
        if (guest.get("departureDay").getAsInt() != 0) {
            return refused("Express checkout is open on the day of departure only.");
        }
        for (Map<String, String> saved : server.ice().saved("SaveCheckoutRequest")) {
            if (guestId.equals(saved.get("GuestId"))) {
                return refused("You have already checked out.");
            }
        }
        if (!EMAIL.matcher(fields.getOrDefault("CheckoutEmail", "")).matches()) {
            return refused("An e-mail address is needed for the receipt.");
        }
        BigDecimal total = BigDecimal.ZERO;
        for (Charge charge : folio(guestId, call.base)) {
            total = total.add(charge.total());
        }
        BigDecimal sent;
        try {
            sent = new BigDecimal(fields.getOrDefault("Total", ""));
        } catch (NumberFormatException e) {
            return refused("The total is missing.");
        }
        if (sent.compareTo(total) != 0) {
            return refused("The folio has changed; its total is now " + total + ".");
        }
        return server.ice().save(call);
    }

    /** One folio charge. */
    static final class Charge {
        String name;
        /** Room, Charge or Order. */
        String type;
        long time;
        BigDecimal subtotal;
        BigDecimal service;
        BigDecimal tax;

        BigDecimal total() {
            return subtotal.add(service).add(tax);
        }
    }

    /**
     * The guest's room nights (each posted at roomChargeAt), the charges of folio.json and the
     * store orders saved for the guest, as far as they are posted by now, oldest first.
     */
    List<Charge> folio(String guestId, String base) throws StandInServer.ServiceException {
        JsonObject guest = guest(guestId, base);
        if (guest == null) {
            throw new StandInServer.ServiceException(500, "No guest " + guestId);
        }
        JsonObject folio = server.data("account/folio.json", base).getAsJsonObject();
        String code = RequestServices.defaultLanguageCode(server, base);
        BigDecimal serviceRate = new BigDecimal(folio.get("serviceRate").getAsString());
        BigDecimal taxRate = new BigDecimal(folio.get("taxRate").getAsString());
        long now = System.currentTimeMillis();
        TimeZone zone = server.ice().hotelZone(base);
        List<Charge> charges = new ArrayList<>();

        String room = roomOf(guestId, base);
        String roomName = RequestServices.localize(folio.get("roomCharge"), code, code).getAsString().replace("{room}", room);
        JsonElement rate = folio.getAsJsonObject("roomRates").get(guest.get("RateCode").getAsString());
        for (int day = guest.get("arrivalDay").getAsInt(); rate != null && day < guest.get("departureDay").getAsInt(); day++) {
            long time = at(day, folio.get("roomChargeAt").getAsString(), zone);
            if (time <= now) {
                charges.add(charge(roomName, time, new BigDecimal(rate.getAsString()), BigDecimal.ZERO, taxRate));
                charges.get(charges.size() - 1).type = "Room";
            }
        }
        JsonArray posted = folio.getAsJsonObject("charges").getAsJsonArray(guestId);
        for (JsonElement element : posted == null ? new JsonArray() : posted) {
            JsonObject item = element.getAsJsonObject();
            long time = at(item.get("day").getAsInt(), item.get("at").getAsString(), zone);
            if (time <= now) {
                boolean noService = item.has("noService") && item.get("noService").getAsBoolean();
                charges.add(charge(RequestServices.localize(item.get("ItemName"), code, code).getAsString(), time,
                        new BigDecimal(item.get("SubTotal").getAsString()), noService ? BigDecimal.ZERO : serviceRate, taxRate));
                charges.get(charges.size() - 1).type = "Charge";
            }
        }
        for (Map<String, String> order : history(guestId, base)) {
            if (order.containsKey("TotalPrice")) {
                Charge charge = new Charge();
                charge.name = order.get("name");
                charge.type = "Order";
                charge.time = Long.parseLong(order.get("Received"));
                charge.subtotal = amount(order.get("SubTotal"));
                charge.service = amount(order.get("Gratuity")).add(amount(order.get("DeliveryFee")));
                charge.tax = amount(order.get("Tax"));
                charges.add(charge);
            }
        }
        charges.sort((a, b) -> Long.compare(a.time, b.time));
        return charges;
    }

    private static Charge charge(String name, long time, BigDecimal subtotal, BigDecimal serviceRate, BigDecimal taxRate) {
        Charge charge = new Charge();
        charge.name = name;
        charge.time = time;
        charge.subtotal = subtotal.setScale(2, RoundingMode.HALF_UP);
        charge.service = subtotal.multiply(serviceRate).setScale(2, RoundingMode.HALF_UP);
        charge.tax = subtotal.multiply(taxRate).setScale(2, RoundingMode.HALF_UP);
        return charge;
    }

    private static BigDecimal amount(String text) {
        try {
            return text == null || text.trim().isEmpty() ? BigDecimal.ZERO.setScale(2) : new BigDecimal(text.trim()).setScale(2, RoundingMode.HALF_UP);
        } catch (NumberFormatException e) {
            return BigDecimal.ZERO.setScale(2);
        }
    }

    /* ---------------- order history ---------------- */

    /** {guestId}: the requests and orders the guest sent, newest first. */
    private JsonElement getOrderHistory(StandInServer.Call call) throws StandInServer.ServiceException {
        String guestId = RequestServices.string(call.json(), "guestId");
        if (guest(guestId, call.base) == null) {
            throw new StandInServer.ServiceException(500, "No guest " + guestId);
        }
        List<Map<String, String>> history = history(guestId, call.base);
        TimeZone zone = server.ice().hotelZone(call.base);
        JsonArray answer = new JsonArray();
        long now = System.currentTimeMillis();
        for (int i = history.size() - 1; i >= 0; i--) {
            Map<String, String> saved = history.get(i);
            long time = saved.containsKey("RequestDateTime") ? RequestServices.parseRequestTime(saved.get("RequestDateTime"))
                    : Long.parseLong(saved.get("Received"));
            JsonObject item = new JsonObject();
            item.addProperty("__type", "ICS.OrderHistory");
            item.addProperty("RequestId", saved.get("RequestId"));
            item.addProperty("RequestType", saved.get("name"));
            item.addProperty("RequestDate", RequestServices.format(time, "M/d/yyyy", zone));
            item.addProperty("RequestTime", RequestServices.format(time, "h:mm a", zone));
            item.addProperty("Status", time > now ? "Scheduled" : "Received");
            item.addProperty("Description", description(saved, labels(call.base)));
            answer.add(item);
        }
        return answer;
    }

    /**
     * The requests and orders of history.json saved for the guest, oldest first, each with its
     * "name": the Type it was sent with (custom requests), else the method's name in history.json.
     */
    private List<Map<String, String>> history(String guestId, String base) throws StandInServer.ServiceException {
        JsonObject names = server.data("account/history.json", base).getAsJsonObject().getAsJsonObject("names");
        List<Map<String, String>> history = new ArrayList<>();
        for (Map.Entry<String, List<Map<String, String>>> method : server.ice().saved().entrySet()) {
            if (!names.has(method.getKey())) {
                continue;
            }
            for (Map<String, String> saved : method.getValue()) {
                if (guestId.equals(saved.get("GuestId"))) {
                    Map<String, String> entry = new LinkedHashMap<>(saved);
                    String type = saved.get("Type");
                    entry.put("name", type != null && !type.trim().isEmpty() ? type : names.get(method.getKey()).getAsString());
                    history.add(entry);
                }
            }
        }
        history.sort((a, b) -> Integer.compare(Integer.parseInt(a.get("RequestId")), Integer.parseInt(b.get("RequestId"))));
        return history;
    }

    /** Who and how the request was sent is left out. */
    private static final List<String> NOT_DESCRIBED = java.util.Arrays.asList("GuestId", "GuestName", "RoomID", "RoomNumber",
            "IfSmsRequest", "SmsProvider", "LanguageId", "RequestId", "Received", "RequestDateTime", "MenuId", "MainMenuId", "Type",
            "systemFunction", "IfSecondCall", "pay", "name", "cleaningTime");

    private JsonObject labels(String base) throws StandInServer.ServiceException {
        return server.data("account/history.json", base).getAsJsonObject().getAsJsonObject("labels");
    }

    /**
     * What the guest asked for, one "Label: value" line per filled-in element (the element's name
     * when LABELS has none); a list element gives one line per entry, its values joined.
     */
    static String description(Map<String, String> saved, JsonObject labels) {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> field : saved.entrySet()) {
            if (NOT_DESCRIBED.contains(field.getKey()) || field.getValue() == null || field.getValue().trim().isEmpty()) {
                continue;
            }
            if (field.getValue().trim().startsWith("<")) {
                for (String entry : listEntries(field.getValue())) {
                    text.append(text.length() > 0 ? "\n" : "").append(entry);
                }
            } else {
                String label = labels.has(field.getKey()) ? labels.get(field.getKey()).getAsString() : field.getKey();
                text.append(text.length() > 0 ? "\n" : "").append(label).append(": ").append(field.getValue().trim());
            }
        }
        return text.toString();
    }

    /** The entries of a stored list (inner XML): each entry's filled-in values, joined with ": ". */
    private static List<String> listEntries(String xml) {
        List<String> entries = new ArrayList<>();
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            NodeList items = factory.newDocumentBuilder().parse(new ByteArrayInputStream(("<list>" + xml + "</list>")
                    .getBytes(StandardCharsets.UTF_8))).getDocumentElement().getChildNodes();
            for (int i = 0; i < items.getLength(); i++) {
                if (!(items.item(i) instanceof Element)) {
                    continue;
                }
                StringBuilder entry = new StringBuilder();
                NodeList values = items.item(i).getChildNodes();
                for (int v = 0; v < values.getLength(); v++) {
                    Node value = values.item(v);
                    if (value instanceof Element && !value.getTextContent().trim().isEmpty()) {
                        entry.append(entry.length() > 0 ? ": " : "").append(value.getTextContent().trim());
                    }
                }
                if (entry.length() > 0) {
                    entries.add(entry.toString());
                }
            }
        } catch (Exception e) {
            entries.add(xml.replaceAll("<[^>]+>", " ").trim());
        }
        return entries;
    }

    /* ---------------- comment card ---------------- */

    /** {languageId}: the hotel's comment card. */
    private JsonElement getCommentCards(StandInServer.Call call) throws StandInServer.ServiceException {
        String code = RequestServices.languageCode(server, RequestServices.string(call.json(), "languageId"), call.base);
        return RequestServices.localize(server.data("account/comment-card.json", call.base), code,
                RequestServices.defaultLanguageCode(server, call.base));
    }

    /**
     * A ResRequest of answers (CommentCardRecorderItems of CommentItemId, CommentAnswer) from a
     * guest staying at the hotel: every id a question of the card, ratings 1 to 5, at least one
     * answer.
     */
    private String saveCommentCard(StandInServer.Call call) throws StandInServer.ServiceException {
        Map<String, String> fields = RequestServices.readRequest(call);
        if (guest(fields.getOrDefault("GuestID", ""), call.base) == null) {
            throw new StandInServer.ServiceException(401, "The guest's session has ended");
        }
        Map<String, String> types = new LinkedHashMap<>();
        for (JsonElement question : server.data("account/comment-card.json", call.base).getAsJsonObject().getAsJsonArray("CommentCardInfoList")) {
            types.put(question.getAsJsonObject().get("QuestionId").getAsString(), question.getAsJsonObject().get("QuestionType").getAsString());
        }
        Map<String, String> card = new LinkedHashMap<>();
        card.put("GuestID", fields.get("GuestID"));
        card.put("GuestName", fields.getOrDefault("GuestName", ""));
        card.put("RoomNo", fields.getOrDefault("RoomNo", ""));
        boolean answered = false;
        for (Map<String, String> item : RequestServices.readList(call, "CommentCardRecorderItems")) {
            String id = item.getOrDefault("CommentItemId", "");
            String answer = item.getOrDefault("CommentAnswer", "").trim();
            if (!types.containsKey(id)) {
                return refused("There is no question " + id + ".");
            }
            if (!answer.isEmpty() && !"Free Form".equals(types.get(id)) && !answer.matches("[1-5]")) {
                return refused("A rating is 1 to 5 stars.");
            }
            answered |= !answer.isEmpty();
            card.put(id, answer);
        }
        if (!answered) {
            return refused("Please answer at least one question.");
        }
        synchronized (this) {
            commentCards.add(card);
        }
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?><ResResponse><Success>true</Success><Message>Thank you for your comments.</Message></ResResponse>";
    }

    /* ---------------- announcements ---------------- */

    /**
     * {guestId, languageId, device}: the announcements of announcements.json for the guest's room
     * that run today (firstDay to lastDay, in days from today), in the language, their dates as
     * ASP.NET writes them in the hotel's time.
     */
    private JsonElement getAdvertisingInfo(StandInServer.Call call) throws StandInServer.ServiceException {
        JsonObject request = call.json();
        String code = RequestServices.languageCode(server, RequestServices.string(request, "languageId"), call.base);
        JsonPrimitive room = new JsonPrimitive(roomOf(RequestServices.string(request, "guestId"), call.base));
        TimeZone zone = server.ice().hotelZone(call.base);
        JsonArray answer = new JsonArray();
        for (JsonElement element : server.data("account/announcements.json", call.base).getAsJsonArray()) {
            JsonObject ad = RequestServices.localize(element, code, RequestServices.defaultLanguageCode(server, call.base)).getAsJsonObject();
            int first = ad.remove("firstDay").getAsInt();
            int last = ad.remove("lastDay").getAsInt();
            if (ad.remove("rooms").getAsJsonArray().contains(room) && first <= 0 && last >= 0) {
                ad.addProperty("__type", "ICS.AdvertisingInfo");
                ad.addProperty("StartDate", RequestServices.format(at(first, "00:00", zone), "M/d/yyyy h:mm:ss a", zone));
                ad.addProperty("EndDate", RequestServices.format(at(last, "23:59", zone), "M/d/yyyy h:mm:ss a", zone));
                answer.add(ad);
            }
        }
        return answer;
    }

    /* ---------------- e-mail and post cards ---------------- */

    /** {emailaddress, subject, body}: sends the e-mail (keeps it in the outbox). */
    private JsonElement sendEmail(StandInServer.Call call) throws StandInServer.ServiceException {
        JsonObject request = call.json();
        if (!EMAIL.matcher(RequestServices.string(request, "emailaddress")).matches()) {
            throw new StandInServer.ServiceException(500, "Invalid e-mail address");
        }
        synchronized (this) {
            emails.add(request);
        }
        return new JsonPrimitive(true);
    }

    /** {menuId, languageId, device}: the post cards of the post card menu. */
    private JsonElement getPostCards(StandInServer.Call call) throws StandInServer.ServiceException {
        JsonObject request = call.json();
        String code = RequestServices.languageCode(server, RequestServices.string(request, "languageId"), call.base);
        JsonObject menus = server.data("account/postcards.json", call.base).getAsJsonObject();
        JsonArray cards = new JsonArray();
        String menuId = RequestServices.string(request, "menuId");
        if (menus.has(menuId)) {
            for (JsonElement element : menus.getAsJsonArray(menuId)) {
                JsonObject data = RequestServices.localize(element, code, RequestServices.defaultLanguageCode(server, call.base)).getAsJsonObject();
                String image = call.base + "/media/account/" + data.get("image").getAsString() + ".png";
                JsonObject images = new JsonObject();
                images.addProperty("large", image);
                images.addProperty("small", image);
                JsonObject card = new JsonObject();
                card.addProperty("Name", data.get("Name").getAsString());
                card.add("Images", images);
                cards.add(card);
            }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("__type", "ICS.PostCardInfo");
        answer.add("Cards", cards);
        return answer;
    }

    /* ---------------- helpers ---------------- */

    private JsonObject guest(String guestId, String base) throws StandInServer.ServiceException {
        return server.data("ics/guests.json", base).getAsJsonObject().getAsJsonObject(guestId);
    }

    private String roomOf(String guestId, String base) throws StandInServer.ServiceException {
        for (Map.Entry<String, JsonElement> room : server.data("ics/rooms.json", base).getAsJsonObject().entrySet()) {
            JsonObject info = room.getValue().getAsJsonObject();
            if (info.has("guest") && info.get("guest").getAsString().equals(guestId)) {
                return info.get("room").getAsString();
            }
        }
        return "";
    }

    private String localized(String file, String key, String code, String base) throws StandInServer.ServiceException {
        JsonObject texts = server.data(file, base).getAsJsonObject();
        return RequestServices.localize(texts.get(key), code, RequestServices.defaultLanguageCode(server, base)).getAsString();
    }

    /** DAY days from today at HH:mm, the hotel's time. */
    private static long at(int day, String time, TimeZone zone) {
        String[] hourMinute = time.split(":");
        Calendar calendar = Calendar.getInstance(zone);
        calendar.add(Calendar.DAY_OF_MONTH, day);
        calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(hourMinute[0]));
        calendar.set(Calendar.MINUTE, Integer.parseInt(hourMinute[1]));
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    private static String refused(String message) {
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?><ResResponse><Success>false</Success><Message>"
                + IceWebServices.escape(message) + "</Message></ResResponse>";
    }
}
