/*
 * Extends the generic ORMLite DAO for Property with bulk create, cascade delete, cache check and
 * property-code lookup; FSDaoManager.getPropertyDao returns this type.
 */
package com.obvavan.mobile.db;

import com.obvavan.mobile.domain.Property;
import com.j256.ormlite.dao.Dao;

import java.util.List;

public interface PropertyDao extends Dao<Property, Integer> {

    void cascadeDeleteAll();

    boolean createProperties(List<Property> properties);

    boolean hasCachedProperties();

    List<Property> getAllPropertyLocations();

    List<Property> getAllProperties();

    Property queryPropertyByPropertyCode(String propertyCode);
}
