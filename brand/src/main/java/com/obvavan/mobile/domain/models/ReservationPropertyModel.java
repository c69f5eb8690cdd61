/*
 * Pairs a reservation model with a property model. It reports check-in state by scanning the
 * reservation model's held list for the first reservation that says it is checked in. With no
 * reservation model set, nothing counts as checked in.
 */
package com.obvavan.mobile.domain.models;

import com.obvavan.mobile.base.BaseModel;
import com.obvavan.mobile.domain.Reservation;

public class ReservationPropertyModel extends BaseModel
{
    public ReservationModel mReservationModel;
    public PropertyModel mPropertyModel;

    public ReservationPropertyModel()
    {
    }

    public boolean isCheckedIn()
    {
        return getCheckedInReservation() != null;
    }

    public Reservation getCheckedInReservation()
    {
        if( mReservationModel != null )
        {
            for( Reservation reservation: mReservationModel.mReservations)
            {
                if( reservation.isCheckedIn())
                {
                    return reservation;
                }
            }
        }
        return null;
    }
}
