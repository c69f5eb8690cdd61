/*
 * Caches properties in the local database through ORMLite. createProperties replaces all stored
 * properties inside one transaction, writing each property and then its information pages, chat
 * channels and chat availabilities. cascadeDeleteAll runs the same clearing step on its own. Both
 * use deleteProperties, which drops all property and image container rows and throws unchecked so
 * the transaction rolls back. The read methods log a failed query and return null or false.
 */
package com.obvavan.mobile.db;

import com.obvavan.mobile.domain.ChatAvailability;
import com.obvavan.mobile.domain.ChatChannel;
import com.obvavan.mobile.domain.Property;
import com.obvavan.mobile.domain.PropertyInformationPage;
import com.obvavan.mobile.enums.PropertyType;
import com.obvavan.mobile.utilities.FSLogger;
import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.misc.TransactionManager;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTableConfig;

import java.sql.SQLException;
import java.util.List;
import java.util.concurrent.Callable;

public class PropertyDaoImpl extends BaseDaoImpl<Property, Integer> implements PropertyDao {

    private final static String TAG = PropertyDaoImpl.class.getSimpleName();

    /**
     * Builds the DAO without a connection source; ORMLite needs one set and the DAO initialized
     * before any query.
     */
    public PropertyDaoImpl(Class<Property> dataClass) throws SQLException {
        super(dataClass);
    }

    public PropertyDaoImpl(ConnectionSource connectionSource,
                           Class<Property> dataClass)
            throws SQLException {

        super(connectionSource, dataClass);
    }

    public PropertyDaoImpl(ConnectionSource connectionSource,
                           DatabaseTableConfig<Property> tableConfig)
            throws SQLException {

        super(connectionSource, tableConfig);
    }

    /**
     * Returns true only when the transaction commits. Any exception inside, including the
     * unchecked one from deleteProperties, makes ORMLite roll back and rethrow it as SQLException,
     * which is logged here. The method then returns false and the earlier rows stay. An empty list
     * commits with every property removed and returns true.
     */
    @Override
    public synchronized boolean createProperties(final List<Property> propertyList) {

        boolean result = false;
        // Writes count toward this transaction only if they go through the manager's connection
        // source.
        final FSDaoManager fsDaoManager = FSDaoManager.getFSDaoManager();

        try {
            result = TransactionManager.callInTransaction(fsDaoManager.getFSConnectionSource(), new Callable<Boolean>() {

                @Override
                public Boolean call() throws Exception {

                    // Delete existing data
                    deleteProperties(fsDaoManager);

                    // Create Property
                    Dao propertyDao = PropertyDaoImpl.this;

                    Dao propertyInfoDao = fsDaoManager.getPropertyInformationPageDao();
                    Dao chatChannelDao = fsDaoManager.getChatChannelDao();
                    Dao chatAvailabilityDao = fsDaoManager.getChatAvailabilityDao();
                    int propertyInfoCount;
                    int chatChannelCount;
                    int chatAvailabilityCount;

                    // Old rows are cleared first. If clearing fails, deleteProperties throws and
                    // the whole transaction rolls back. Each property is stored before
                    // its children, and each child gets mProperty set first so it refers to that
                    // stored row.
                    for (Property property : propertyList) {
                        propertyDao.create(property);

                        List<PropertyInformationPage> propertyInfoList = property.getPropertyInformationPages();
                        if (propertyInfoList != null) {
                            propertyInfoCount = propertyInfoList.size();
                            if (propertyInfoCount > 0) {
                                for (PropertyInformationPage propertyInfo : propertyInfoList) {
                                    propertyInfo.mProperty = property;
                                    propertyInfoDao.create(propertyInfo);
                                }
                            }
                        }

                        List<ChatChannel> chatChannelList = property.getChatChannels();
                        // Unlike information pages, chat channel and availability lists are not
                        // checked for null: a null list throws and rolls back the whole
                        // transaction.
                        chatChannelCount = chatChannelList.size();
                        if (chatChannelCount > 0) {
                            for (ChatChannel chatChannel : chatChannelList) {
                                chatChannel.mProperty = property;
                                chatChannelDao.create(chatChannel);
                            }
                        }

                        List<ChatAvailability> chatAvailabilityList = property.getChatAvailabilities();
                        chatAvailabilityCount = chatAvailabilityList.size();
                        if (chatAvailabilityCount > 0) {
                            for (ChatAvailability chatAvailability : chatAvailabilityList) {
                                chatAvailability.mProperty = property;
                                chatAvailabilityDao.create(chatAvailability);
                            }
                        }
                    }

                    // Reached only after every property and child row is written, and becomes
                    // result.
                    return true;
                }
            });
        }
        catch (SQLException e) {
            FSLogger.e(TAG, "createProperties " + e.toString());
        }

        return result;
    }

    /**
     * Loads every property row just to see whether at least one exists; returns false both for an
     * empty table and for a failed query.
     */
    @Override
    public synchronized boolean hasCachedProperties() {

        boolean hasProperties = false;

        try {
            List<Property> propertyList = queryForAll();
            int propertyCount = propertyList.size();
            if (propertyCount > 0) {
                hasProperties = true;
            }
        }
        catch (SQLException e) {
            FSLogger.e(TAG, "hasCachedProperties " + e.toString());
        }

        return hasProperties;
    }

    @Override
    public synchronized List<Property> getAllProperties() {

        List<Property> items = null;

        try {
            // Order by name using the localized collation
            QueryBuilder<Property, Integer> queryBuilder = queryBuilder();
            // The raw fragment goes into ORDER BY as written; COLLATE LOCALIZED is Android
            // SQLite's locale-aware collation, so the order can change with the device locale.
            queryBuilder.orderByRaw(" name COLLATE LOCALIZED ");
            items = queryBuilder.query();
        }
        catch (SQLException e) {
            FSLogger.e(TAG, "getAllProperties " + e.toString());
        }

        return items;
    }

    @Override
    public synchronized List<Property> getAllPropertyLocations() {

        List<Property> propertyList = null;
        String[] columns = new String[]{ "name", "type", "code", "latitude", "longitude" };

        try {
            // Return only the location columns
            QueryBuilder<Property, Integer> queryBuilder = queryBuilder();

            // The bound 5 matches the array length, so a column added to the array also needs the
            // bound raised.
            for (int i=0; i < 5; i++) {
                String column = columns[i];
                queryBuilder.selectColumns(column);
            }

            // type = URBAN OR type = RESORT
            Where where = queryBuilder.where().eq("type", PropertyType.URBAN);
            where.or();
            where.eq("type", PropertyType.RESORT);

            // The returned objects carry only the selected location columns of urban and resort
            // properties; null after a logged failure.
            propertyList = queryBuilder.query();
        }
        catch (SQLException e) {
            FSLogger.e(TAG, "getAllPropertyLocations " + e.toString());
        }

        return propertyList;
    }

    /**
     * The transaction makes the two deletions in deleteProperties all-or-nothing, for example when
     * properties are gone but image containers fail. Errors are only logged.
     */
    @Override
    public synchronized void cascadeDeleteAll() {

        final FSDaoManager fsDaoManager = FSDaoManager.getFSDaoManager();
        try {
            TransactionManager.callInTransaction(fsDaoManager.getFSConnectionSource(), new Callable<Void>() {

                @Override
                public Void call() throws Exception {
                    deleteProperties(fsDaoManager);
                    return null;
                }
            });
        } catch (SQLException e) {
            FSLogger.e(TAG, "cascadeDeleteAll " + e.toString());
        }
    }

    /**
     * Not synchronized itself, but both callers hold this DAO's lock and an open transaction. The
     * SQLException is wrapped so it can leave a method that declares no checked exception, and the
     * throw makes the enclosing transaction roll back.
     */
    final void deleteProperties(FSDaoManager fsDaoManager) {

        try {
            // Delete properties
            List<Property> list = queryForAll();
            delete(list);

            // Delete image containers
            Dao dao = fsDaoManager.getImageContainerDao();
            // Removes every image container row, not only rows tied to the deleted properties.
            dao.delete(dao.queryForAll());
        }
        catch (SQLException e) {
            FSLogger.e(TAG, "deleteProperties " + e.toString());
            throw new RuntimeException(e);
        }
    }

    /**
     * Returns the first row whose code equals propertyCode, or null when none matches or the query
     * fails; with duplicate codes no ORDER BY fixes which row is first.
     */
    @Override
    public synchronized Property queryPropertyByPropertyCode(String propertyCode) {

        Property returnValue = null;
        QueryBuilder<Property, Integer> queryBuilder = queryBuilder();

        try {
            queryBuilder.where().eq("code", propertyCode);

            // queryForFirst limits the query to one row itself; a second LIMIT is an SQL error.
            returnValue = queryBuilder.queryForFirst();
        }
        catch (SQLException e) {
            FSLogger.e(TAG, "queryPropertyByPropertyCode " + e.toString());
        }

        return returnValue;
    }
}
