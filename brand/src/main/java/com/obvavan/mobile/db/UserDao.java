/*
 * Declares user DAO operations: clearing all users and storing one.
 */
package com.obvavan.mobile.db;

import com.obvavan.mobile.domain.User;
import com.j256.ormlite.dao.Dao;

public interface UserDao extends Dao<User, Integer> {

    void cascadeDeleteAll();
    void createUser(User user);
}
