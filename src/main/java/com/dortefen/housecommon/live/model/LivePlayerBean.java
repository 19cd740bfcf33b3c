/*
 * A data holder with one renter uid field for the live player.
 */
package com.dortefen.housecommon.live.model;

public class LivePlayerBean {
    public String renterUid;
}
