package com.tornelia.icedroidplus.core.utility;

import android.content.Context;
import android.os.AsyncTask;

import com.tornelia.icedroidplus.core.domain.HotelInformation;
import com.tornelia.icedroidplus.core.global.domain.ServiceResponse;
import com.tornelia.icedroidplus.core.global.utility.GlobalSettings;
import com.tornelia.icedroidplus.core.global.utility.IceCache;
import com.tornelia.icedroidplus.core.global.utility.Utility;

import org.json.JSONException;
import org.json.JSONObject;

final class Session$2 extends AsyncTask<Object, Object, Object> {
    final Context context;

    Session$2(Context context){
        super();
        this.context = context;
    }
    /**
     * Fetches hotel info into HotelInformation and caches a few fields. hotelInfoLoaded is set
     * even after a failed request or parse error.
     */
    protected final Object doInBackground(Object[] args) {
        HotelInformation hotelInformation = HotelInformation.getInstance();

        ServiceResponse response = Utility.post(GlobalSettings.getInstance().staffIcsUrl + "WSSystemFunction.asmx/getHotelInfo", null);

        if (response.isSuccess()) {
            String body = response.body;
            JSONObject jsonObject = null;
            // getString throws on a missing key. Fields before the failing key keep their new
            // values, later ones their old, and the cache below stores that mix.
            try {
                jsonObject = new JSONObject(body);
                hotelInformation.typeName = jsonObject.getString("__type");
                hotelInformation.hotelName = jsonObject.getString("HotelName");
                hotelInformation.hotelCountry = jsonObject.getString("HotelCountry");
                hotelInformation.hotelAddress = jsonObject.getString("HotelAddress");
                hotelInformation.hotelCity = jsonObject.getString("HotelCity");
                hotelInformation.hotelState = jsonObject.getString("HotelState");
                hotelInformation.hotelZip = jsonObject.getString("HotelZip");
                hotelInformation.hotelLevel = jsonObject.getString("HotelLevel");
                hotelInformation.hotelType = jsonObject.getString("HotelType");
                hotelInformation.hotelSize = jsonObject.getString("HotelSize");
                hotelInformation.loginTimeOut = jsonObject.getString("LoginTimeOut");
                hotelInformation.logoUrl = jsonObject.getString("HotelLogo");
                hotelInformation.timeZoneOffset = jsonObject.getString("HotelTimeZoneOffset");
                hotelInformation.appUseReminder = jsonObject.optBoolean("AppUseReminder", false);
                hotelInformation.premiumUnlockPrice = jsonObject.optString("premiumUnlockPrice");

                // Minutes to milliseconds: "30" gives 1800000. Non-numeric text throws
                // NumberFormatException, which is not caught here.
                if (!Utility.isStringNullOrEmpty(hotelInformation.loginTimeOut))
                    hotelInformation.loginTimeoutMillis = Integer.parseInt(hotelInformation.loginTimeOut) * 60 * 1000;

                // Normalised to 9 characters. "UTC-05:00" becomes "GMT-05:00", and "UTC05:00"
                // becomes "GMT+05:00". Shorter results throw StringIndexOutOfBoundsException.
                if (hotelInformation.timeZoneOffset == null) {
                    hotelInformation.timeZoneOffset = "GMT+00:00";
                } else if (hotelInformation.timeZoneOffset.contains("-")) {
                    hotelInformation.timeZoneOffset = hotelInformation.timeZoneOffset.replace("UTC", "GMT").substring(0, 9);
                } else {
                    hotelInformation.timeZoneOffset = hotelInformation.timeZoneOffset.replace("UTC", "GMT+").substring(0, 9);
                }

                String coordinates = jsonObject.getString("Coordinates");
                // "lat,lng" is split at the first comma: "40.7, -74.0" gives 40.7 and -74.0.
                // Without a comma the previous coordinates stay.
                if (!Utility.isStringNullOrEmpty(coordinates) && coordinates.contains(",")) {
                    String[] array = coordinates.split(",");
                    hotelInformation.latitude = Double.parseDouble(array[0].trim());
                    hotelInformation.longitude = Double.parseDouble(array[1].trim());
                }

                hotelInformation.radius = jsonObject.getInt("Radius");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            IceCache.put(context, "hotelName", HotelInformation.getInstance().hotelName);
            // Stored as float, so coordinates keep about 7 significant digits. The radius is read
            // back as a float too.
            IceCache.put(context, "hotelLat", (float) HotelInformation.getInstance().latitude);
            IceCache.put(context, "hotelLng", (float) HotelInformation.getInstance().longitude);
            IceCache.put(context, "hotelRad", (float) HotelInformation.getInstance().radius);
            IceCache.put(context, "hotelAppReminder", HotelInformation.getInstance().appUseReminder);
        }

        Session.instance.hotelInfoLoaded = true;

        Session.instance.notifySessionCreated();

        return null;
    }
}
