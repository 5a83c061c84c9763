package com.zenbevio.secure.util;

import com.zenbevio.secure.model.BankCard;

import java.util.List;

public final class CardListUtils
{
    private CardListUtils()
    {
    }


    /** Puts the card in place of the one in the list with the same agreement number. */
    public static void updateCard(List<BankCard> cards, BankCard card)
    {
        // Does nothing for null inputs or for a card without an agreement number.
        if (cards == null || card == null || card.agreementno == null)
            return;
        for (int i = 0; i < cards.size(); i++)
        {
            if (card.agreementno.equals(cards.get(i).agreementno))
            {
                cards.set(i, card);
                // Only the first match is replaced. A card with no match is not added.
                return;
            }
        }
    }
}
