/*
 * Hands out ORMLite DAOs for each domain table, all built on the one connection source of the
 * helper from FSDatabaseHelper.getHelper(). Each getter creates its DAO on first call and keeps it
 * in a field, so later calls reuse the same object. A process-wide manager comes from
 * getFSDaoManager, though the constructor is public and a directly built manager has its own
 * cache. If creation throws SQLException, the getter logs it and returns null, leaving the field
 * null so the next call tries again. clear() drops every cached DAO so the next getter call builds
 * a new one.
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
import com.obvavan.mobile.utilities.FSLogger;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;

/**
 * Creates and caches the Data Access Objects used to access the database tables, so that callers do not need to
 * deal with the database directly.
 */
public class FSDaoManager {

    /**
     * Tag passed to FSLogger for every failure message in this class.
     */
    private static final String TAG = "FSDaoManager";
    /**
     * Set on the first getFSDaoManager call; clear() does not reset it, so it empties the DAO
     * cache but keeps this manager.
     */
    private static FSDaoManager instance;

    /**
     * Fetched once in the constructor; every getter reads its connection source from here.
     */
    private FSDatabaseHelper fsDatabaseHelper;
    /**
     * Each DAO field is null until its getter first succeeds, and null again after clear().
     */
    private UserDao mUserDao;
    private Dao<Address, Integer> mAddressDao;
    private Dao<PaymentCard, Integer> mPaymentCardDao;
    private ReservationDao mReservationDao;
    private Dao<ReservationId, Integer> mReservationIdDao;
    private Dao<ReservationGuest, Integer> mReservationGuestDao;
    private Dao<ReservationRoom, Integer> mReservationRoomDao;
    private Dao<ReservationRoomRate, Integer> mReservationRoomRateDao;
    private Dao<ReservationGuestCount, Integer> mReservationGuestCountDao;
    private Dao<ReservationDailyRate, Integer> mReservationDailyRateDao;
    private Dao<ReservationRoomTax, Integer> mReservationRoomTaxDao;
    private PropertyDao mPropertyDao;
    private Dao<ImageContainer, Integer> mImageContainerDao;
    private Dao<Membership, Integer> mMembershipDao;
    private Dao<PropertyInformationPage, Integer> mPropertyInformationPageDao;
    private Dao<ChatChannel, Integer> mChatChannelDao;
    private Dao<ChatAvailability, Integer> mChatAvailabilityDao;

    /**
     * Creates the manager on the first call and returns that same object on every later call.
     */
    public static FSDaoManager getFSDaoManager() {
        if (instance == null) {
            instance = new FSDaoManager();
        }
        return instance;
    }

    /**
     * Each construction fetches the helper again and starts with an empty DAO cache, separate from
     * the one in the shared instance.
     */
    public FSDaoManager() {
        fsDatabaseHelper = FSDatabaseHelper.getHelper();
    }

    /**
     * Returns the same connection source the getters pass to createDao, so work done through it
     * and through the DAOs reaches one database.
     */
    public ConnectionSource getFSConnectionSource() {
        return fsDatabaseHelper.getConnectionSource();
    }

    /**
     * The UserDao return type is inferred for createDao's generic result from the field it is
     * assigned to. On failure this returns null, so callers need a null check.
     */
    public UserDao getUserDao() {
        if (null == mUserDao) {
            try {
                mUserDao = DaoManager.createDao(fsDatabaseHelper.getConnectionSource(), User.class);
            } catch (SQLException e) {
                // This failure is logged at debug level with FSLogger.d, while most getters in
                // this class use FSLogger.e.
                FSLogger.d(TAG, "getUserDao sql exception " + e);
            }
        }
        return mUserDao;
    }

    /**
     * Same pattern as getUserDao: the first call builds the DAO and later calls return the cached
     * one. A null result means creation failed and will be retried on the next call.
     */
    public Dao<Address, Integer> getAddressDao() {
        if (null == mAddressDao) {
            try {
                mAddressDao = DaoManager.createDao(fsDatabaseHelper.getConnectionSource(), Address.class);
            } catch (SQLException e) {
                FSLogger.e(TAG, "getAddressDao sql exception " + e);
            }
        }
        return mAddressDao;
    }

    public Dao<PaymentCard, Integer> getPaymentCardDao() {
        if (null == mPaymentCardDao) {
            try {
                mPaymentCardDao = DaoManager.createDao(fsDatabaseHelper.getConnectionSource(), PaymentCard.class);
            } catch (SQLException e) {
                // Like getUserDao, this failure is logged at debug level.
                FSLogger.d(TAG, "getPaymentCardDao sql exception " + e);
            }
        }
        return mPaymentCardDao;
    }

    /**
     * Returns the custom ReservationDao type instead of a plain Dao, so any extra operations
     * declared on that interface are available to callers.
     */
    public ReservationDao getReservationDao() {
        if (null == mReservationDao) {
            try {
                mReservationDao = DaoManager.createDao(fsDatabaseHelper.getConnectionSource(), Reservation.class);
            } catch (SQLException e) {
                FSLogger.d(TAG, "getReservationDao sql exception " + e);
            }
        }
        return mReservationDao;
    }

    /**
     * Reservation child tables below each get their own cached DAO on the shared connection
     * source.
     */
    public Dao<ReservationId, Integer> getReservationIdDao() {
        if (null == mReservationIdDao) {
            try {
                mReservationIdDao = DaoManager.createDao(fsDatabaseHelper.getConnectionSource(), ReservationId.class);
            } catch (SQLException e) {
                FSLogger.e(TAG, "getReservationIdDao sql exception " + e);
            }
        }
        return mReservationIdDao;
    }

    public Dao<ReservationGuest, Integer> getReservationGuestDao() {
        if (null == mReservationGuestDao) {
            try {
                mReservationGuestDao = DaoManager.createDao(fsDatabaseHelper.getConnectionSource(), ReservationGuest.class);
            } catch (SQLException e) {
                FSLogger.d(TAG, "getUserDao sql exception " + e);
            }
        }
        return mReservationGuestDao;
    }

    public Dao<ReservationRoom, Integer> getReservationRoomDao() {
        if (null == mReservationRoomDao) {
            try {
                mReservationRoomDao = DaoManager.createDao(fsDatabaseHelper.getConnectionSource(), ReservationRoom.class);
            } catch (SQLException e) {
                FSLogger.e(TAG, "getReservationRoomDao sql exception " + e);
            }
        }
        return mReservationRoomDao;
    }

    public Dao<ReservationGuestCount, Integer> getReservationGuestCountDao() {
        if (null == mReservationGuestCountDao) {
            try {
                mReservationGuestCountDao = DaoManager.createDao(fsDatabaseHelper.getConnectionSource(), ReservationGuestCount.class);
            } catch (SQLException e) {
                FSLogger.e(TAG, "getReservationGuestCountDao sql exception " + e);
            }
        }
        return mReservationGuestCountDao;
    }

    /**
     * Lazily built, as in the other getters; a null return means the last creation attempt threw
     * SQLException.
     */
    public Dao<ReservationRoomTax, Integer> getReservationRoomTaxDao() {
        if (null == mReservationRoomTaxDao) {
            try {
                mReservationRoomTaxDao = DaoManager.createDao(fsDatabaseHelper.getConnectionSource(), ReservationRoomTax.class);
            } catch (SQLException e) {
                FSLogger.e(TAG, "getReservationRoomTaxDao sql exception " + e);
            }
        }
        return mReservationRoomTaxDao;
    }

    public Dao<ReservationRoomRate, Integer> getReservationRoomRateDao() {
        if (null == mReservationRoomRateDao) {
            try {
                mReservationRoomRateDao = DaoManager.createDao(fsDatabaseHelper.getConnectionSource(), ReservationRoomRate.class);
            } catch (SQLException e) {
                FSLogger.e(TAG, "getReservationRoomRateDao sql exception " + e);
            }
        }
        return mReservationRoomRateDao;
    }

    /**
     * Lazily built and cached; on SQLException it returns null and tries again on the next call.
     */
    public Dao<ReservationDailyRate, Integer> getReservationDailyRateDao() {
        if (null == mReservationDailyRateDao) {
            try {
                mReservationDailyRateDao = DaoManager.createDao(fsDatabaseHelper.getConnectionSource(), ReservationDailyRate.class);
            } catch (SQLException e) {
                FSLogger.e(TAG, "getReservationDailyRateDao sql exception " + e);
            }
        }
        return mReservationDailyRateDao;
    }

    /**
     * Returns the PropertyDao interface, which adds bulk create, cascade delete, cache check and
     * property-code lookup on top of the plain Dao.
     */
    public PropertyDao getPropertyDao() {
        if (null == mPropertyDao) {
            try {
                mPropertyDao = DaoManager.createDao(fsDatabaseHelper.getConnectionSource(), Property.class);
            } catch (SQLException e) {
                FSLogger.e(TAG, "getPropertyDao sql exception " + e);
            }
        }
        return mPropertyDao;
    }

    public Dao<ImageContainer, Integer> getImageContainerDao() {
        if (null == mImageContainerDao) {
            try {
                mImageContainerDao = DaoManager.createDao(fsDatabaseHelper.getConnectionSource(), ImageContainer.class);
            } catch (SQLException e) {
                FSLogger.e(TAG, "getImageContainerDao sql exception " + e);
            }
        }
        return mImageContainerDao;
    }

    public Dao<Membership, Integer> getMembershipDao() {
        if (null == mMembershipDao) {
            try {
                mMembershipDao = DaoManager.createDao(fsDatabaseHelper.getConnectionSource(), Membership.class);
            } catch (SQLException e) {
                FSLogger.e(TAG, "getMembershipDao sql exception " + e);
            }
        }
        return mMembershipDao;
    }

    /**
     * Lazily built and cached like the other getters.
     */
    public Dao<PropertyInformationPage, Integer> getPropertyInformationPageDao() {
        if (null == mPropertyInformationPageDao) {
            try {
                mPropertyInformationPageDao = DaoManager.createDao(fsDatabaseHelper.getConnectionSource(), PropertyInformationPage.class);
            } catch (SQLException e) {
                FSLogger.e(TAG, "getPropertyInformationPageDao sql exception " + e);
            }
        }
        return mPropertyInformationPageDao;
    }

    public Dao<ChatChannel, Integer> getChatChannelDao() {
        if (null == mChatChannelDao) {
            try {
                mChatChannelDao = DaoManager.createDao(fsDatabaseHelper.getConnectionSource(), ChatChannel.class);
            } catch (SQLException e) {
                FSLogger.e(TAG, "getChatChannelDao sql exception " + e);
            }
        }
        return mChatChannelDao;
    }

    /**
     * The last of the per-table getters; it follows the same build-once, retry-after-failure
     * pattern.
     */
    public Dao<ChatAvailability, Integer> getChatAvailabilityDao() {
        if (null == mChatAvailabilityDao) {
            try {
                mChatAvailabilityDao = DaoManager.createDao(fsDatabaseHelper.getConnectionSource(), ChatAvailability.class);
            } catch (SQLException e) {
                FSLogger.e(TAG, "getChatAvailabilityDao sql exception " + e);
            }
        }
        return mChatAvailabilityDao;
    }

    /**
     * Clears all cached DAO instances so that they are created again on next access.
     */
    public void clear() {
        // Only the cached references are dropped: the helper and its connection source stay in
        // place, and the getters run createDao again on their next call.
        mUserDao = null;
        mAddressDao = null;
        mPaymentCardDao = null;
        mReservationDao = null;
        mReservationIdDao = null;
        mReservationGuestDao = null;
        mReservationRoomDao = null;
        mReservationRoomRateDao = null;
        mReservationGuestCountDao = null;
        mReservationDailyRateDao = null;
        mReservationRoomTaxDao = null;
        mPropertyDao = null;
        mImageContainerDao = null;
        mMembershipDao = null;
        mPropertyInformationPageDao = null;
        mChatChannelDao = null;
        mChatAvailabilityDao = null;
    }
}
