package com.zenbevio.secure.task;

import com.zenbevio.secure.activity.BaseActivity;
import com.zenbevio.secure.model.PayInfo;

/** Unbinds a card: send({agreement number, card type}); loadingText shows while it runs. */
public abstract class UnbindCardTask extends SecurePayTask
{
    public UnbindCardTask(BaseActivity activity, PayInfo payInfo, String loadingText)
    {
        // Values in this order: agreement number, then card type ("1" for credit, "0" for debit).
        super(activity, "card/unbind", loadingText, "no_agree", "card_type");
    }
}
