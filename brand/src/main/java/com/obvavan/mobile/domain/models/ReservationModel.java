/*
 * Parses reservation JSON into Reservation objects, filters and orders them, and moves them to and
 * from the local reservation DAO. parseReservationList walks a reservations array and hands each
 * element to parseReservation. parseReservation fills the shared mReservation field through a
 * chain of private parsers, each of which takes a nested JSON value as a string and parses it
 * again. Reservations that are cancelled or past their pickup cutoff are dropped.
 * fetchReservations reads stored reservations back, applies the same cutoff filter and sorts them
 * with sortReservations. Parsing is not reentrant, because the parsers write into the
 * mReservations and mReservation fields.
 */
package com.obvavan.mobile.domain.models;

import com.obvavan.mobile.base.BaseModel;
import com.obvavan.mobile.db.FSDaoManager;
import com.obvavan.mobile.db.ReservationDao;
import com.obvavan.mobile.domain.Address;
import com.obvavan.mobile.domain.PaymentCard;
import com.obvavan.mobile.domain.Reservation;
import com.obvavan.mobile.domain.ReservationDailyRate;
import com.obvavan.mobile.domain.ReservationGuest;
import com.obvavan.mobile.domain.ReservationGuestCount;
import com.obvavan.mobile.domain.ReservationId;
import com.obvavan.mobile.domain.ReservationRoom;
import com.obvavan.mobile.domain.ReservationRoomRate;
import com.obvavan.mobile.domain.ReservationRoomTax;
import com.obvavan.mobile.enums.PaymentType;
import com.obvavan.mobile.enums.ReservationGuestType;
import com.obvavan.mobile.enums.ReservationStatusType;
import com.obvavan.mobile.utilities.BrandCache;
import com.obvavan.mobile.utilities.FSLogger;
import com.obvavan.mobile.utilities.ReservationRules;
import com.google.common.annotations.VisibleForTesting;
import com.tornelia.icedroidplus.core.global.utility.Utility;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.joda.time.DateTimeZone;
import org.joda.time.LocalDateTime;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReservationModel extends BaseModel<Reservation>
{

    public static final String TAG = "ReservationModel";
    /**
     * Most recent list built by parseReservationList or fetchReservations; each of those calls
     * replaces it with a new list, and ReservationPropertyModel reads it directly.
     */
    public List<Reservation> mReservations;
    /**
     * Scratch target for parseReservation. It is reset to null at the start of each call and then
     * filled in by the private parsers, some of which write into it instead of returning a value.
     */
    public Reservation mReservation;


    /**
     * Returns a new list, also stored in mReservations, of the reservations under the top-level
     * "reservations" key that pass the cancellation check and the pickup cutoff. Blank content, or
     * a missing or non-array key, gives an empty list. A JSONException is logged, and the
     * reservations added before it are kept.
     */
    public List<Reservation> parseReservationList( String content)
    {
        mReservations = new ArrayList<Reservation>();

        if (!Utility.isStringNullOrEmpty( content)) {
            try
            {
                JSONObject reservationsJsonObject = new JSONObject( content);
                JSONArray reservationArray = reservationsJsonObject.optJSONArray( "reservations");

                if (reservationArray != null)
                {
                    for (int i = 0; i < reservationArray.length(); i++)
                    {
                        // optString turns each array element back into JSON text for
                        // parseReservation. Passing true makes unknown, cancelled and no-show
                        // statuses come back as null.
                        Reservation reservation = parseReservation( reservationArray.optString( i), true);
                        // A null from the status check fails here too, so dropped reservations
                        // never reach the list.
                        if ( isReservationAvailable( reservation ))
                        {
                            mReservations.add( reservation);
                        }
                    }
                }
            }
            catch (JSONException e)
            {
                FSLogger.e( TAG, e.toString());
            }
        }

        return mReservations;
    }

    /**
     * A null reservation is unavailable. Otherwise the cutoff depends on whether ReservationRules
     * treats the reservation as a private residence stay.
     */
    public boolean isReservationAvailable( Reservation reservation)
    {
        if(reservation != null )
        {
            boolean isPrivateResidence = ReservationRules.isPrivateResidenceReservation( reservation );
            return isReservationAvailable( isPrivateResidence, reservation.getPropertyTimeZone(), reservation.mDepartureDate );
        }
        return false;
    }

    /**
     * Compares the current time in the property's zone with a cutoff on the departure date:
     * 23:59:59 for private residences, 18:00 otherwise. The reservation stays available up to and
     * including the cutoff. Example: at 18:30 local time on the departure day, a regular stay is
     * unavailable, while a private residence stay is still available.
     */
    @VisibleForTesting
    protected boolean isReservationAvailable( boolean isPrivateResidence, String timeZoneId, String departureDate)
    {
        // Joda resolves a null ID to the default zone and throws IllegalArgumentException on an
        // unknown ID. The cutoff and the current time are both built with this zone.
        DateTimeZone timeZone = DateTimeZone.forID( timeZoneId );
        LocalDateTime pickupTime = null;

        if( isPrivateResidence )
        {
            pickupTime = new LocalDateTime(departureDate, timeZone).withTime(23,59,59,59);
        }
        else
        {
            pickupTime = new LocalDateTime(departureDate, timeZone).withTime(18,0,0,0);
        }

        // Current wall-clock time in the property's zone, not in the device's own zone.
        LocalDateTime deviceTime = new LocalDateTime(timeZone);
        if(deviceTime.compareTo(pickupTime) <= 0)
        {
            return true;
        }
        return false;
    }

    /**
     * Sorts the given list in place by arrival date. The exception is a pair where exactly one
     * room type code starts with "OWR". Then a non-OWR reservation that is checked in, checked out
     * or open for check-in goes before the OWR one, whatever the dates. Example: an OWR stay
     * arriving first and a regular stay already checked in end up with the regular stay first.
     */
    public void sortReservations( List<Reservation> reservations){

        Collections.sort( reservations, new Comparator<Reservation>() {
            @Override
            public int compare(final Reservation lhs, final Reservation rhs) {
                int result = 1;
                boolean lhsReservationIsOWR = lhs.getReservationRoomTypeCode().startsWith("OWR") ;
                boolean rhsReservationIsOWR = rhs.getReservationRoomTypeCode().startsWith("OWR") ;
                // Arrival dates go through Joda's string parsing, so an unparseable arrival date
                // throws during the sort.
                LocalDateTime lhsDate = new LocalDateTime( lhs.mArrivalDate );
                LocalDateTime rhsDate = new LocalDateTime( rhs.mArrivalDate );

                //only one is OWR
                if( lhsReservationIsOWR  && !rhsReservationIsOWR ){

                    // Here lhs is the OWR one, so the non-OWR rhs is tested; if rhs is active,
                    // returning 1 pushes lhs after it.
                    boolean owrCheckedIn = rhs.isCheckedIn() || rhs.isCheckedOut() || ReservationRules.isCheckInAvailable( rhs );

                    if( !owrCheckedIn ){
                        result = lhsDate.compareTo( rhsDate );
                    }else{
                        result = 1;
                    }

                }else if( !lhsReservationIsOWR && rhsReservationIsOWR ){

                    // Mirror case: lhs is the non-OWR one, and -1 puts it first when it is active.
                    boolean owrCheckedIn = lhs.isCheckedIn() || lhs.isCheckedOut() || ReservationRules.isCheckInAvailable( lhs );

                    if( owrCheckedIn ){
                        result = -1;
                    }else{
                        result = lhsDate.compareTo( rhsDate );
                    }
                }else{
                    //both owr or neither are
                    result = lhsDate.compareTo( rhsDate );
                }
                return result;
            }
        });
    }

    /**
     * Builds one Reservation from a JSON object string. It returns null for blank content, or for
     * a missing, unknown, cancelled or no-show status when checkForCanceled is true. A
     * JSONException after the object is created is logged, and the partly filled reservation is
     * still returned. The result is also left in mReservation.
     */
    public Reservation parseReservation( String content, boolean checkForCanceled)
    {
        mReservation = null;

        if (!Utility.isStringNullOrEmpty( content)) {
            try
            {
                JSONObject reservationJsonObject = new JSONObject( content);

                // fromKey receives "" when the key is absent, since optString defaults to an empty
                // string.
                ReservationStatusType status = ReservationStatusType.fromKey(reservationJsonObject.optString( "status"));
                if(checkForCanceled && (status == null || status.equals(ReservationStatusType.UNKNOWN) || status.equals(ReservationStatusType.CANCELLED) || status.equals(ReservationStatusType.NOSHOW))  )
                {
                    return null;
                }

                // Must be assigned before parseReservationProperty runs, because that method
                // writes the property code into this field.
                mReservation = new Reservation();

                mReservation.mArrivalDate = reservationJsonObject.optString( "arrivalDate" );
                mReservation.mDepartureDate = reservationJsonObject.optString( "departureDate" );

                parseReservationProperty( reservationJsonObject.optString( "property" ) );

                // Each nested array is fetched as text and parsed by its own helper; a missing key
                // yields "" and therefore an empty list.
                mReservation.setReservationIds( parseReservationIdList( reservationJsonObject.optString( "reservationIds" ) ) );
                mReservation.setReservationRooms( parseReservationRoomList( reservationJsonObject.optString( "roomstays" ) ) );
                mReservation.setReservationGuests( parseReservationGuestList( reservationJsonObject.optString( "resguests" ) ) );

                String firstName = Utility.isStringNullOrEmpty( reservationJsonObject.optString( "givenname" ) ) ? "" : reservationJsonObject.optString( "givenname" );
                mReservation.mReservationFirstName = firstName;

                String lastName = Utility.isStringNullOrEmpty( reservationJsonObject.optString( "surname" ) ) ? "" : reservationJsonObject.optString( "surname" );
                mReservation.mReservationLastName = lastName;

                mReservation.mStatus = status;

                mReservation.mConfirmationNumber = reservationJsonObject.optString( "confirmationId", "" );
                mReservation.mPaymentCard = parsePaymentCard( reservationJsonObject.optString( "paymentCard" ) );

                //Add -RES to the postfix of the property code  ONLY for PRs/Residence Club owners
                UserModel userModel = BrandCache.getInstance().getUserModel();

                // Read after the rooms, guests and property code are set; the -RES decision below
                // depends on it.
                String reservationRoomTypeCode = mReservation.getReservationRoomTypeCode();

                // The user side comes from the cached user model: either private residence
                // ownership or residence club membership qualifies.
                boolean isUserPrivateResOwner = userModel.isPrivateResidenceOwner() || userModel.isInResidenceClub();
                // The reservation side qualifies if ReservationRules calls the room type a
                // residence club one, or if the code starts with "OWR".
                boolean isResidenceClubRes =  ReservationRules.isResidenceClubReservation( reservationRoomTypeCode ) || reservationRoomTypeCode.startsWith("OWR");

                PropertyModel propertyModel = new PropertyModel();

                // Both sides must qualify. Example: property code "ABC" becomes "ABC-RES", but
                // only if the property cache holds an entry under "ABC-RES"; otherwise the plain
                // code stays.
                if( isUserPrivateResOwner && isResidenceClubRes )
                {
                    String propertyCode = mReservation.mPropertyCode + "-RES";

                    if( propertyModel.fetchPropertyByCodeFromCache( propertyCode ) != null )
                    {
                        mReservation.mPropertyCode = propertyCode;
                    }
                }

                // Attaches whatever the cache returns for the final code, with or without the
                // suffix.
                mReservation.setProperty( propertyModel.fetchPropertyByCodeFromCache( mReservation.mPropertyCode ) );

            }
            catch (JSONException e)
            {
                FSLogger.e( TAG, e.toString());
            }
        }

        return mReservation;
    }

    /**
     * Copies the property object's "code" into mReservation. Blank content leaves the property
     * code untouched. The method needs mReservation to exist already.
     */
    private void parseReservationProperty( String content) throws JSONException
    {
        if (!Utility.isStringNullOrEmpty( content)) {
            JSONObject reservationPropertyJsonObject = new JSONObject( content);

            mReservation.mPropertyCode = reservationPropertyJsonObject.optString( "code" );
        }
    }

    /**
     * Each list helper follows one pattern. Blank content gives an empty list. Otherwise each
     * array element is taken with optString, so objects arrive as JSON text and are parsed again
     * by the single-item helper. Content that is not an array throws JSONException up to
     * parseReservation.
     */
    private List<ReservationId> parseReservationIdList( String content) throws JSONException
    {
        List<ReservationId> reservationIdList = new ArrayList<ReservationId>();

        if (!Utility.isStringNullOrEmpty( content))
        {
            JSONArray reservationIdArray = new JSONArray( content);
            for (int i = 0; i < reservationIdArray.length(); i++ )
            {
                reservationIdList.add( parseReservationId( reservationIdArray.optString( i ) ) );
            }
        }
        return reservationIdList;
    }

    /**
     * Each single-item helper returns a new, unfilled object for blank content. Absent keys are
     * copied as empty strings, or as 0 and false for the numeric and boolean ones.
     */
    private ReservationId parseReservationId( String content) throws JSONException {
        ReservationId reservationId = new ReservationId();

        if (!Utility.isStringNullOrEmpty( content))
        {
            JSONObject reservationIdJsonObject = new JSONObject( content);

            reservationId.mId = reservationIdJsonObject.optString( "id" );
            reservationId.mType = reservationIdJsonObject.optString( "type" );
            reservationId.mSource = reservationIdJsonObject.optString( "source" );
            reservationId.mAccessCode = reservationIdJsonObject.optString( "accessCode" );
        }
        return reservationId;
    }

    private List<ReservationRoom> parseReservationRoomList( String content) throws JSONException
    {
        List<ReservationRoom> reservationRoomList = new ArrayList<ReservationRoom>();

        if (!Utility.isStringNullOrEmpty( content))
        {
            JSONArray reservationRoomArray = new JSONArray( content);
            for (int i = 0; i < reservationRoomArray.length(); i++ )
            {
                reservationRoomList.add( parseReservationRoom( reservationRoomArray.optString( i ) ) );
            }
        }
        return reservationRoomList;
    }

    private ReservationRoom parseReservationRoom( String content) throws JSONException {
        ReservationRoom reservationRoom = new ReservationRoom();

        if (!Utility.isStringNullOrEmpty( content))
        {
            JSONObject reservationRoomJsonObject = new JSONObject( content);

            reservationRoom.mGuestCount = reservationRoomJsonObject.optInt( "guestcounts" );
            reservationRoom.mRoomRate = parseRoomRate( reservationRoomJsonObject.optString( "roomrate" ) );
            reservationRoom.setReservationGuestCounts( parseReservationGuestCountList( reservationRoomJsonObject.optString( "guestcounts" ) ) );
        }
        return reservationRoom;
    }

    private ReservationRoomRate parseRoomRate( String content) throws JSONException
    {
        ReservationRoomRate roomRate = new ReservationRoomRate();

        if (!Utility.isStringNullOrEmpty( content))
        {
            JSONObject roomRateJsonObject = new JSONObject( content);

            roomRate.mTypeCode = roomRateJsonObject.optString( "typeCode" );
            roomRate.mTypeValue = roomRateJsonObject.optString( "typeValue" );
            roomRate.mTotalAfterTax = roomRateJsonObject.optString( "totalAfterTax" );
            roomRate.mTotalBeforeTax = roomRateJsonObject.optString( "totalBeforeTax" );
            roomRate.mCurrencyCode = roomRateJsonObject.optString( "totalCurrency" );
            roomRate.mDecimals = roomRateJsonObject.optInt( "totalDecimal" );
            roomRate.mPriceViewable = roomRateJsonObject.optBoolean( "priceViewable" );
            roomRate.setReservationDailyRates( parseReservationDailyRateList( roomRateJsonObject.optString( "dailyrates" ) ) );
            roomRate.setReservationRoomTaxes( parseReservationRoomTaxList( roomRateJsonObject.optString( "roomtaxes" ) ) );


            // Only the first line of a multi-line type value is kept. Example:
            // "Flexible\nNon-refundable" becomes "Flexible".
            if( roomRate.mTypeValue.contains( "\n" ) ) {
                int indexOfFirstOccurance = roomRate.mTypeValue.indexOf( "\n" );
                String firstline = roomRate.mTypeValue.substring( 0, indexOfFirstOccurance );
                roomRate.mTypeValue = firstline;
            }else if( Utility.isStringNullOrEmpty( roomRate.mTypeValue ) ){
                roomRate.mTypeValue = "";
            }
        }
        return roomRate;
    }

    private List<ReservationDailyRate> parseReservationDailyRateList( String content) throws JSONException
    {
        List<ReservationDailyRate> reservationDailyRateList = new ArrayList<ReservationDailyRate>();

        if (!Utility.isStringNullOrEmpty( content))
        {
            JSONArray reservationDailyRatesArray = new JSONArray( content);
            for (int i = 0; i < reservationDailyRatesArray.length(); i++ )
            {
                reservationDailyRateList.add( parseReservationDailyRate(reservationDailyRatesArray.optString( i ) ) );
            }
        }
        return reservationDailyRateList;
    }

    private ReservationDailyRate parseReservationDailyRate( String content) throws JSONException
    {
        ReservationDailyRate reservationDailyRate = new ReservationDailyRate();

        if (!Utility.isStringNullOrEmpty( content))
        {
            JSONObject reservationDailyRateJsonObject = new JSONObject( content);

            reservationDailyRate.mEffectiveDate = reservationDailyRateJsonObject.optString( "effectiveDate" );
            reservationDailyRate.mAmount = reservationDailyRateJsonObject.optString( "amount" );
        }
        return reservationDailyRate;
    }

    private List<ReservationRoomTax> parseReservationRoomTaxList( String content) throws JSONException
    {
        List<ReservationRoomTax> reservationRoomTaxList = new ArrayList<ReservationRoomTax>();

        if (!Utility.isStringNullOrEmpty( content))
        {
            JSONArray reservationRoomTaxArray = new JSONArray( content);
            for (int i = 0; i < reservationRoomTaxArray.length(); i++ )
            {
                reservationRoomTaxList.add( parseReservationRoomTax( reservationRoomTaxArray.optString( i ) ) );
            }
        }
        return reservationRoomTaxList;
    }

    private ReservationRoomTax parseReservationRoomTax( String content) throws JSONException
    {
        ReservationRoomTax reservationRoomTax = new ReservationRoomTax();

        if (!Utility.isStringNullOrEmpty( content))
        {
            JSONObject reservationRoomTaxJsonObject = new JSONObject( content);

            reservationRoomTax.mDescription = reservationRoomTaxJsonObject.optString( "description" );
            reservationRoomTax.mAmount = reservationRoomTaxJsonObject.optString( "amount" );
            reservationRoomTax.mPercent = reservationRoomTaxJsonObject.optString( "percent" );
        }
        return reservationRoomTax;
    }

    private List<ReservationGuestCount> parseReservationGuestCountList( String content) throws JSONException
    {
        List<ReservationGuestCount> reservationGuestCountList = new ArrayList<ReservationGuestCount>();

        if (!Utility.isStringNullOrEmpty( content))
        {
            JSONArray reservationGuestCountArray = new JSONArray( content);
            for (int i = 0; i < reservationGuestCountArray.length(); i++ )
            {
                reservationGuestCountList.add( parseReservationGuestCount( reservationGuestCountArray.optString( i ) ) );
            }
        }
        return reservationGuestCountList;
    }

    private ReservationGuestCount parseReservationGuestCount( String content) throws JSONException
    {
        ReservationGuestCount reservationGuestCount = new ReservationGuestCount();

        if (!Utility.isStringNullOrEmpty( content))
        {
            JSONObject reservationGuestCountJsonObject = new JSONObject( content);

            reservationGuestCount.mCount = reservationGuestCountJsonObject.optInt( "count" );
            // optInt gives 0 for a missing code, and that 0 is passed to
            // ReservationGuestType.fromCode.
            reservationGuestCount.mType = ReservationGuestType.fromCode( reservationGuestCountJsonObject.optInt( "agequalifyingcode" ) );
        }
        return reservationGuestCount;
    }

    private List<ReservationGuest> parseReservationGuestList( String content) throws JSONException
    {
        List<ReservationGuest> reservationGuestList = new ArrayList<ReservationGuest>();

        if (!Utility.isStringNullOrEmpty( content))
        {
            JSONArray reservationGuestArray = new JSONArray( content);
            for (int i = 0; i < reservationGuestArray.length(); i++ )
            {
                reservationGuestList.add( parseReservationGuest( reservationGuestArray.optString( i ) ) );
            }
        }
        return reservationGuestList;
    }

    private ReservationGuest parseReservationGuest( String content) throws JSONException {
        ReservationGuest reservationGuest = new ReservationGuest();

        if (!Utility.isStringNullOrEmpty( content))
        {
            JSONObject reservationGuestJsonObject = new JSONObject( content);

            reservationGuest.mUniqueId = reservationGuestJsonObject.optString( "uniqueid" );
            reservationGuest.mFullName = reservationGuestJsonObject.optString( "fullname" );
            reservationGuest.mEmail = reservationGuestJsonObject.optString( "email" );
            reservationGuest.mPhone = reservationGuestJsonObject.optString( "phone" );
            reservationGuest.mAddress = parseAddress( reservationGuestJsonObject.optString("address" ) );
            reservationGuest.mType = ReservationGuestType.fromCode(reservationGuestJsonObject.optInt( "agequalifyingcode" ));
        }
        return reservationGuest;
    }

    private Address parseAddress( String content) throws JSONException
    {
        Address address = new Address();

        if (!Utility.isStringNullOrEmpty( content))
        {
            JSONObject addressJsonObject = new JSONObject( content);

            address.mStreet1 = addressJsonObject.optString( "streetLine1" );
            address.mStreet2 = addressJsonObject.optString( "streetLine2" );
            address.mCity = addressJsonObject.optString( "city" );
            address.mZip = addressJsonObject.optString( "postalCode" );
            address.mState = addressJsonObject.optString( "stateProvCode" );
            address.mCountryCode = addressJsonObject.optString( "countryCode" );
        }
        return address;
    }

    private PaymentCard parsePaymentCard( String content) throws JSONException
    {
        PaymentCard paymentCard = new PaymentCard();

        if (!Utility.isStringNullOrEmpty( content))
        {
            JSONObject paymentCardJsonObject = new JSONObject( content);

            // The card type string goes through PaymentType.fromType; an absent type is passed as
            // "".
            paymentCard.mType = PaymentType.fromType( paymentCardJsonObject.optString( "type" ) );
            paymentCard.mCardHolderName = paymentCardJsonObject.optString( "cardHolderName" );
            paymentCard.mCardNumber = paymentCardJsonObject.optString( "cardNumber" );
        }
        return paymentCard;
    }

    /**
     * The persistence methods delegate to the shared reservation DAO; nothing here filters or
     * sorts before saving.
     */
    public void saveReservations(List<Reservation> reservations)
    {
        FSDaoManager.getFSDaoManager().getReservationDao().createReservations( reservations );
    }

    public void saveReservation( Reservation reservation)
    {
        FSDaoManager.getFSDaoManager().getReservationDao().createReservation( reservation );
    }

    /**
     * Deletes every stored reservation through the DAO's cascading delete.
     */
    public void clearReservations()
    {
        FSDaoManager.getFSDaoManager().getReservationDao().cascadeDeleteAll();
    }


    /**
     * Loads stored reservations, keeps only available ones, and sorts them. Results replace any
     * list already held. On SQLException the list is left as it
     * was.
     */
    public void fetchReservations()
    {
        ReservationDao dao = FSDaoManager.getFSDaoManager().getReservationDao();

        try {

                List<Reservation> reservations = dao.queryForAll();

                mReservations = new ArrayList<>();

                for (Reservation reservation : reservations)
                {
                    // Reservations past their cutoff stay in storage but are left out of
                    // mReservations.
                    if(isReservationAvailable( reservation )) {
                        mReservations.add( reservation );
                    }
                }
                sortReservations( mReservations );
        } catch ( SQLException e) {
            FSLogger.e( TAG, e.toString() );
        }
    }

    /**
     * Returns the first reservation for the code in sortReservations order, or null when none are
     * stored.
     */
    public Reservation findReservationByPropertyCode(String propertyCode)
    {
        List<Reservation> results = findReservationsByPropertyCode(propertyCode);
        return results != null && results.size() > 0 ? results.get(0) : null;
    }

    /**
     * Returns null, not an empty list, when the DAO finds nothing. Otherwise it sorts the DAO's
     * list in place and returns it. Unlike fetchReservations, it applies no cutoff filter.
     */
    public List<Reservation> findReservationsByPropertyCode(String propetyCode)
    {
        List<Reservation> results = FSDaoManager.getFSDaoManager().getReservationDao().findReservationByPropertyCode(propetyCode);
        if (results != null && results.size() > 0)
        {
            sortReservations( results );
            return results;
        }
        return null;
    }
}
