/*
 * Persists users with ORMLite. createUser and cascadeDeleteAll each run inside one transaction on
 * FSDaoManager's connection source, and both begin with deleteUser, which removes each stored
 * user's address and then every user row. createUser then writes the given user, followed by its
 * payment cards and memberships, each pointed at that user through mUser. deleteUser passes an
 * SQLException on, so any failure rolls back the whole transaction; the public methods catch and
 * log it and report nothing to the caller.
 */
package com.obvavan.mobile.db;

import com.obvavan.mobile.domain.Address;
import com.obvavan.mobile.domain.Membership;
import com.obvavan.mobile.domain.PaymentCard;
import com.obvavan.mobile.domain.User;
import com.obvavan.mobile.utilities.FSLogger;
import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.misc.TransactionManager;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTableConfig;

import java.sql.SQLException;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * DAO for stored users together with their payment cards, memberships and addresses.
 */
public class UserDaoImpl extends BaseDaoImpl<User, Integer> implements UserDao {

    public UserDaoImpl(Class<User> dataClass) throws SQLException {
        super(dataClass);
    }

    public UserDaoImpl(ConnectionSource connectionSource,
                       Class<User> dataClass)
            throws SQLException {

        super(connectionSource, dataClass);
    }

    public UserDaoImpl(ConnectionSource connectionSource,
                       DatabaseTableConfig<User> tableConfig)
            throws SQLException {

        super(connectionSource, tableConfig);
    }

    /**
     * Replaces every stored user with this one, then stores its payment cards and memberships
     * linked through mUser. Both lists must be non-null. Errors are logged, not thrown.
     */
    @Override
    public synchronized void createUser(final User user) {

        try {
            final FSDaoManager fsDaoManager = FSDaoManager.getFSDaoManager();

            // Deleting the old users and writing the new one share this transaction, so a failure
            // at any step restores the previous users and addresses instead of leaving an empty
            // table.
            TransactionManager.callInTransaction(fsDaoManager.getFSConnectionSource(), new Callable<Void>() {

                @Override
                public Void call() throws Exception {

                    // Delete existing data
                    deleteUser(fsDaoManager);

                    Dao<PaymentCard, Integer> paymentCardDao = fsDaoManager.getPaymentCardDao();
                    Dao<Membership, Integer> membershipDao= fsDaoManager.getMembershipDao();

                    // Create user
                    create(user);

                    List<PaymentCard> listOfPaymentCards = user.getPaymentCards();
                    for(PaymentCard paymentCard: listOfPaymentCards){
                        // mUser is set before create so the card row's foreign key refers to the
                        // user row stored just above.
                        paymentCard.mUser = user;
                        paymentCardDao.create(paymentCard);
                    }

                    List<Membership> membershipList = user.getMembershipList();
                    for(Membership membership:membershipList) {
                        // Same linking as for payment cards; memberships are written only after
                        // every card succeeds.
                        membership.mUser = user;
                        membershipDao.create(membership);
                    }

                    // Returning normally lets callInTransaction commit everything done above.
                    return null;
                }
            });

        } catch (SQLException e) {
            FSLogger.e("Error", e.toString());
        }
    }

    /**
     * Removes every stored user and their addresses in one transaction; on failure the error is
     * logged and nothing is deleted.
     */
    @Override
    public synchronized void cascadeDeleteAll() {

        try {
            final FSDaoManager fsDaoManager = FSDaoManager.getFSDaoManager();

            TransactionManager.callInTransaction(fsDaoManager.getFSConnectionSource(), new Callable<Void>() {

                @Override
                public Void call() throws Exception {
                    deleteUser(fsDaoManager);
                    return null;
                }
            });
        }
        catch (SQLException e) {
            FSLogger.e("Error", e.toString());
        }
    }

    /**
     * Deletes each user's address, then all users. A failure is logged and thrown on, so the
     * caller's transaction rolls back.
     */
    final void deleteUser(FSDaoManager fsDaoManager) throws SQLException {

        try {

            Dao<Address, Integer> addressDao = fsDaoManager.getAddressDao();

            // Users are loaded first because each address is reached only through a loaded user's
            // mAddress.
            List<User> usersList = queryForAll();
            for(User user:usersList ) {
                Address address= user.mAddress;
                addressDao.delete(address);
            }

            // Users are removed after their addresses, in a single delete call for the whole
            // loaded list.
            delete(usersList);

        } catch (SQLException e) {
            FSLogger.e("Error", e.toString());
            throw e;
        }
    }

}
