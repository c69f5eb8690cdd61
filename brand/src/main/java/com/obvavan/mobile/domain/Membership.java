/*
 * Maps one membership row, with its own generated id, to the User it belongs to; deleting that
 * User row removes its memberships through the cascading foreign key.
 */
package com.obvavan.mobile.domain;

import com.obvavan.mobile.enums.MembershipType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "Membership")
public class Membership {

    @DatabaseField(generatedId = true)
    public Integer id;
    @DatabaseField(columnName = "membershipId")
    public String mMembershipId;
    /**
     * A stored name absent from MembershipType loads as UNKNOWN.
     */
    @DatabaseField(columnName = "programId", unknownEnumName = "UNKNOWN")
    public MembershipType mMembershipType;
    @DatabaseField(foreign = true, foreignAutoRefresh = true, columnDefinition = "integer references User(id) on delete cascade")
    public User mUser;

}
