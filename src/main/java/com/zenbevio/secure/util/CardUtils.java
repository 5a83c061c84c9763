/*
 * A card is a credit card only when its cardtype is "1"; a null card is not.
 */
package com.zenbevio.secure.util;

import com.zenbevio.secure.model.BankCard;

public final class CardUtils
{
    private CardUtils()
    {
    }


    public static boolean isCreditCard(BankCard card)
    {
        return card != null && "1".equals(card.cardtype);
    }
}
