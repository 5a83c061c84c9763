package com.zenbevio.secure.task;

import com.zenbevio.secure.activity.BaseActivity;
import com.zenbevio.secure.model.BankCard;
import com.zenbevio.secure.model.PayInfo;

import org.json.JSONObject;

/**
 * Asks the server to send an SMS code to a new phone for the card: send({phone}). The reply carries
 * the agreement number (no_agree) the confirmation is made under.
 */
public abstract class SendSmsTask extends SecurePayTask
{
    private final BankCard card;


    public SendSmsTask(BaseActivity activity, PayInfo payInfo, BankCard card)
    {
        super(activity, "card/send_sms", null, "no_agree", "bind_mob");
        this.card = card;
    }


    @Override
    public void send(String[] values)
    {
        // Callers pass only the phone, and the card's agreement number is put in front of it. With
        // a null card, no_agree is sent empty.
        super.send(new String[] { card == null ? null : card.agreementno, values[0] });
    }


    @Override
    public void onFailure(JSONObject response, String retCode, String retMsg)
    {
        // Goes through onError so subclasses override that one. The reply object is not passed on.
        onError(retCode, retMsg);
    }


    /** The code could not be sent; shows retMsg. */
    public void onError(String retCode, String retMsg)
    {
        // Shows retMsg as a short toast.
        super.onFailure(null, retCode, retMsg);
    }
}
