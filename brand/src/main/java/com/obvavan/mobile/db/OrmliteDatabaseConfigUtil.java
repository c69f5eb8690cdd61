/*
 * Build-time tool, run through main rather than by the app, that uses ORMLite's OrmLiteConfigUtil
 * to write table configuration for the listed domain classes into res/raw/ormlite_config.txt. The
 * app can then read table definitions from that raw resource instead of scanning annotations. It
 * must be rerun after a domain class's persisted fields change.
 */
package com.obvavan.mobile.db;

import com.obvavan.mobile.domain.Address;
import com.obvavan.mobile.domain.ChatAvailability;
import com.obvavan.mobile.domain.ChatChannel;
import com.obvavan.mobile.domain.ImageContainer;
import com.obvavan.mobile.domain.Membership;
import com.obvavan.mobile.domain.PaymentCard;
import com.obvavan.mobile.domain.Property;
import com.obvavan.mobile.domain.PropertyInformationPage;
import com.obvavan.mobile.domain.Reservation;
import com.obvavan.mobile.domain.ReservationDailyRate;
import com.obvavan.mobile.domain.ReservationGuest;
import com.obvavan.mobile.domain.ReservationGuestCount;
import com.obvavan.mobile.domain.ReservationId;
import com.obvavan.mobile.domain.ReservationRoom;
import com.obvavan.mobile.domain.ReservationRoomRate;
import com.obvavan.mobile.domain.ReservationRoomTax;
import com.obvavan.mobile.domain.User;
import com.j256.ormlite.android.apptools.OrmLiteConfigUtil;

import java.io.File;

public class OrmliteDatabaseConfigUtil extends OrmLiteConfigUtil {

    /**
     * Every class listed here gets an entry in the generated file; the list covers the same domain
     * types that FSDaoManager builds DAOs for.
     */
    private static final Class<?>[] classes = new Class[]{
            User.class,
            Address.class,
            PaymentCard.class,
            Reservation.class,
            ReservationId.class,
            ReservationGuest.class,
            ReservationRoom.class,
            ReservationRoomTax.class,
            ReservationRoomRate.class,
            ReservationDailyRate.class,
            ReservationGuest.class,
            ReservationGuestCount.class,
            ImageContainer.class,
            Membership.class,
            PropertyInformationPage.class,
            Property.class,
            ChatChannel.class,
            ChatAvailability.class
    };

    /**
     * Only generate a new ormlite_config file if any of the domain objects change.
     */
    public static void main(String[] args) throws Exception {
        // The path is built from the working directory, so main must run with the project root as
        // user.dir; run from anywhere else, the file lands under a different folder.
        String path = System.getProperty("user.dir") + "/brand/src/main/res/raw/ormlite_config.txt";
        File config = new File(path);
        // An existing file is deleted before writing, so the output is rebuilt from scratch for
        // the same path.
        if (config.exists()) {
            config.delete();
            config = new File(path);
        }
        writeConfigFile(config, classes);
    }
}
