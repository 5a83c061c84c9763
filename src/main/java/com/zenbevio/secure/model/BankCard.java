package com.zenbevio.secure.model;

import android.os.Parcel;
import android.os.Parcelable;

/** A bound bank card, as the calling app hands it over in the PayInfo. */
public class BankCard implements Parcelable
{
    /** The agreement number of the binding. */
    public String agreementno;

    /** The phone reserved at the bank. */
    public String bind_mob;

    public String bankname;

    public String cardno;

    /** "1" for a credit card, "0" for a debit card. */
    public String cardtype;


    public BankCard()
    {
    }


    /**
     * Reads the fields in exactly the order writeToParcel writes them, so a new field must be
     * added to both in step.
     */
    private BankCard(Parcel in)
    {
        agreementno = in.readString();
        bind_mob = in.readString();
        bankname = in.readString();
        cardno = in.readString();
        cardtype = in.readString();
    }


    public String getCardTypeString()
    {
        // Anything other than "1", including null, reads as a debit card.
        return "1".equals(cardtype) ? "信用卡" : "储蓄卡";
    }


    @Override
    public int describeContents()
    {
        // None of the fields is a file descriptor, so there are no special contents.
        return 0;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(agreementno);
        dest.writeString(bind_mob);
        dest.writeString(bankname);
        dest.writeString(cardno);
        dest.writeString(cardtype);
    }


    public static final Creator<BankCard> CREATOR = new Creator<BankCard>()
    {
        @Override
        public BankCard createFromParcel(Parcel in)
        {
            return new BankCard(in);
        }


        @Override
        public BankCard[] newArray(int size)
        {
            return new BankCard[size];
        }
    };
}
