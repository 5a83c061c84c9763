package com.zenbevio.secure.model;

import java.util.List;

/** The user's details the calling app hands over: the cards bound to the user. */
public class BasicInfo
{
    /**
     * May be null, and CardListAdapter then shows no rows.
     */
    public List<BankCard> bindcards;
}
