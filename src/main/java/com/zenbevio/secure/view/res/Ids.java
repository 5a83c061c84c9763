package com.zenbevio.secure.view.res;

/** Ids of the views the library's pages are built with. */
public final class Ids
{
    /**
     * Fixed ids for views built in code. Pages look views up by these, so each value must stay
     * distinct within a page.
     */
    public static final int CARD_LIST = 0x00ec0001;

    public static final int BANK_NAME = 0x00ec0002;

    public static final int CARD_INFO = 0x00ec0003;

    public static final int PHONE_INPUT = 0x00ec0004;

    public static final int SMS_INPUT = 0x00ec0005;

    public static final int SEND_SMS_BUTTON = 0x00ec0006;

    public static final int CONFIRM_BUTTON = 0x00ec0007;


    private Ids()
    {
    }
}
