/*
 * Stores reservations in the local database via ORMLite with their guests, ids and rooms, and each
 * room's guest counts, daily rates and taxes. storeReservation writes one reservation, parents
 * before children. createReservations first runs deleteReservations and then stores each
 * reservation in one transaction, so the table is replaced as a unit. deleteReservations removes
 * guest addresses, payment cards, room rates and reservations, and throws unchecked so the
 * transaction rolls back. The lookups match a column value and return null after logging a
 * failure.
 */
package com.obvavan.mobile.db;

import com.obvavan.mobile.domain.Address;
import com.obvavan.mobile.domain.PaymentCard;
import com.obvavan.mobile.domain.Reservation;
import com.obvavan.mobile.domain.ReservationDailyRate;
import com.obvavan.mobile.domain.ReservationGuest;
import com.obvavan.mobile.domain.ReservationGuestCount;
import com.obvavan.mobile.domain.ReservationId;
import com.obvavan.mobile.domain.ReservationRoom;
import com.obvavan.mobile.domain.ReservationRoomTax;
import com.obvavan.mobile.utilities.FSLogger;
import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.misc.TransactionManager;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTableConfig;

import java.sql.SQLException;
import java.util.List;
import java.util.concurrent.Callable;

public class ReservationDaoImpl extends BaseDaoImpl<Reservation, Integer> implements ReservationDao {

    public ReservationDaoImpl(Class<Reservation> dataClass) throws SQLException {
        super(dataClass);
    }

    public ReservationDaoImpl(ConnectionSource connectionSource,
                              Class<Reservation> dataClass)
            throws SQLException {

        super(connectionSource, dataClass);
    }

    public ReservationDaoImpl(ConnectionSource connectionSource,
                              DatabaseTableConfig<Reservation> tableConfig)
            throws SQLException {

        super(connectionSource, tableConfig);
    }

    /**
     * Runs outside any transaction, so a failure part way keeps the rows written before it. The
     * method returns normally whether or not storing succeeded.
     */
    @Override
    public synchronized void createReservation(final Reservation mReservation) {
        try {
            storeReservation(mReservation);
        } catch (SQLException e) {
            // Already logged by storeReservation.
        }
    }

    /**
     * The body of createReservation. An SQLException is logged and thrown on, so that inside
     * createReservations the whole transaction rolls back.
     */
    final void storeReservation(final Reservation mReservation) throws SQLException {

        final FSDaoManager fsDaoManager = FSDaoManager.getFSDaoManager();
        final Dao<ReservationId, Integer> reservationIdDao = fsDaoManager.getReservationIdDao();
        final Dao<ReservationGuest, Integer> reservationGuestDao = fsDaoManager.getReservationGuestDao();
        final Dao<ReservationRoom, Integer> reservationRoomDao = fsDaoManager.getReservationRoomDao();

        final Dao<ReservationRoomTax, Integer> reservationRoomTaxDao = fsDaoManager.getReservationRoomTaxDao();
        final Dao<ReservationDailyRate, Integer> reservationDailyRateDao = fsDaoManager.getReservationDailyRateDao();

        final Dao<ReservationGuestCount, Integer> reservationGuestCountDao = fsDaoManager.getReservationGuestCountDao();


        try {
                // The reservation is created before any child, so each child's mReservation points
                // at a stored row.
                create(mReservation);

            // Guest and id lists must be non-null; a null list throws a NullPointerException,
            // which this catch does not handle.
            for (ReservationGuest reservationGuest : mReservation.getReservationGuests()) {
                reservationGuest.mReservation = mReservation;
                reservationGuestDao.create(reservationGuest);
            }

            for (ReservationId reservationId : mReservation.getReservationId()) {
                reservationId.mReservation = mReservation;
                reservationIdDao.create(reservationId);
            }

            List<ReservationRoom> reservationRooms = mReservation.getReservationRooms();

            // Each room is created before its guest counts so they can refer to it. Daily rates
            // and taxes are linked to room.mRoomRate, so every room needs a non-null rate whose
            // two lists are non-null.
            for (ReservationRoom room : reservationRooms) {

                room.mReservation = mReservation;
                reservationRoomDao.create(room);

                for (ReservationGuestCount reservationGuestCount : room.getReservationGuestCounts()) {
                    reservationGuestCount.reservationRoom = room;
                    reservationGuestCountDao.create(reservationGuestCount);
                }

                for (ReservationDailyRate reservationDailyRate : room.mRoomRate.getReservationDailyRates()) {
                    reservationDailyRate.reservationRoomRate = room.mRoomRate;
                    reservationDailyRateDao.create(reservationDailyRate);
                }

                for (ReservationRoomTax reservationRoomTax : room.mRoomRate.getReservationRoomTaxes()) {
                    reservationRoomTax.reservationRoomRate = room.mRoomRate;
                    reservationRoomTaxDao.create(reservationRoomTax);
                }

            }

        } catch (SQLException e) {
            FSLogger.e("Error", e.toString());
            throw e;
        }

    }

    /**
     * Both the deletion and the inserts roll back on any exception, which is then only logged, so
     * callers cannot tell success from failure. An empty list just clears the table.
     */
    @Override
    public synchronized void createReservations(final List<Reservation> reservationList) {

        try {

            final FSDaoManager fsDaoManager = FSDaoManager.getFSDaoManager();

            TransactionManager.callInTransaction(fsDaoManager.getFSConnectionSource(), new Callable<Void>() {

                @Override
                public Void call() throws Exception {

                    // Delete existing data
                    deleteReservations(fsDaoManager);

                    // Create reservations
                    for (Reservation reservation : reservationList) {
                        storeReservation(reservation);
                    }

                    return null;
                }
            });
        }
        catch (SQLException e) {
            FSLogger.e("Error", e.toString());
        }
    }

    /**
     * The transaction makes a partial clear roll back, so after a failure every reservation is
     * restored.
     */
    @Override
    public synchronized void cascadeDeleteAll() {

        try {
            final FSDaoManager fsDaoManager = FSDaoManager.getFSDaoManager();

            TransactionManager.callInTransaction(fsDaoManager.getFSConnectionSource(), new Callable<Void>() {

                @Override
                public Void call() throws Exception {
                    deleteReservations(fsDaoManager);
                    return null;
                }
            });
        }
        catch (SQLException e) {
            FSLogger.e("Error", e.toString());
        }
    }

    /**
     * Matches the propertyCode column exactly. Returns an empty list when nothing matches and null
     * when the query fails; unlike the writers, it is not synchronized.
     */
    @Override
    public List<Reservation> findReservationByPropertyCode(String propertyCode) {

        List<Reservation> reservationList=null;

        try {
            reservationList = queryForEq("propertyCode",propertyCode);
        } catch (SQLException e) {
            FSLogger.e("Error", e.toString());
        }

        return reservationList;

    }

    /**
     * Returns the first reservation with that confirmationId, or null when none matches or the
     * query fails. Any later duplicates are ignored.
     */
    @Override
    public Reservation findReservationByConfirmationId(String confirmationId) {

        Reservation reservation=null;

        try {
            List<Reservation> reservationList = queryForEq("confirmationId",confirmationId);
            if(reservationList != null && reservationList.size() > 0) {
                reservation = reservationList.get(0);
            }
        } catch (SQLException e) {
            FSLogger.e("Error", e.toString());
        }


        return reservation;

    }

    /**
     * Called inside the transactions of createReservations and cascadeDeleteAll. The SQLException
     * is wrapped because this method declares no checked exception, and the unchecked throw makes
     * the transaction roll back.
     */
    final void deleteReservations(FSDaoManager fsDaoManager) {


        Dao<Address, Integer> addressDao = fsDaoManager.getAddressDao();
        Dao<PaymentCard, Integer> paymentCardDao = fsDaoManager.getPaymentCardDao();
        Dao roomRatesDao = fsDaoManager.getReservationRoomRateDao();

        try {
            List<Reservation> list = queryForAll();

            for(Reservation reservation:list) {

                List<ReservationGuest> reservationGuestList = reservation.getReservationGuests();

                for(ReservationGuest reservationGuest:reservationGuestList) {
                    Address address = reservationGuest.mAddress;
                    addressDao.delete(address);
                }

                PaymentCard paymentCard = reservation.mPaymentCard;
                paymentCardDao.delete(paymentCard);

                // Reads and deletes the whole room rate table on each pass, not just this
                // reservation's rates; from the second reservation on the query finds nothing.
                List roomRates=roomRatesDao.queryForAll();
                roomRatesDao.delete(roomRates);

                // finally delete reservation
                delete(reservation);
            }

        } catch (SQLException e) {
            FSLogger.e("Error", e.toString());
            throw new RuntimeException(e);
        }

    }

}
