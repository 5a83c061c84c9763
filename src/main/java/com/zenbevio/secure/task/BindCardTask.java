package com.zenbevio.secure.task;

import com.zenbevio.secure.activity.BaseActivity;
import com.zenbevio.secure.model.PayInfo;

/** Confirms a card's new phone with the SMS code: send({agreement number, code}). */
public abstract class BindCardTask extends SecurePayTask
{
    public BindCardTask(BaseActivity activity, PayInfo payInfo)
    {
        // The form names, in the order send's values come: agreement number, then code.
        super(activity, "card/modify_phone", "正在提交…", "no_agree", "verify_code");
    }
}
