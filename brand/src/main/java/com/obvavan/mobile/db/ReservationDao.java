/*
 * Declares reservation operations over ORMLite's Dao with Integer ids: bulk clearing, storing one
 * or many reservations, and lookups by property code or confirmation id.
 */
package com.obvavan.mobile.db;

import com.obvavan.mobile.domain.Reservation;
import com.j256.ormlite.dao.Dao;

import java.util.List;

public interface ReservationDao extends Dao<Reservation, Integer> {

    void cascadeDeleteAll();
    void createReservation(Reservation reservation);
    void createReservations(List<Reservation> reservationList);
    List<Reservation> findReservationByPropertyCode(String propertyCode);
    Reservation findReservationByConfirmationId(String confirmationId);
}
