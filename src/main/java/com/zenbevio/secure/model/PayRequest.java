package com.zenbevio.secure.model;

/** The payment the library was opened for. */
public class PayRequest
{
    /** The pay product: for "1", "6" and "7" cards can't be unbound from the card list. */
    public String pay_product;
}
