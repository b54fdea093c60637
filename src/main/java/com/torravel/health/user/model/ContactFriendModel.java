package com.torravel.health.user.model;

/**
 * A phone contact offered for invitation: name, first phone number, sort key (for the alphabet
 * index), photo id and lookup key.
 */
public class ContactFriendModel {
    public String desplayName;
    public String phoneNum;
    public String sortKey;
    public Long photoId;
    public String lookUpKey;
}
