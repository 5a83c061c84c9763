/*
 * Keeps the Chinese texts used by the library's pages, dialogs and errors as constants, so views
 * such as TitleBar and the SMS button read them from one place.
 */
package com.zenbevio.secure.view.res;

/** Texts of the library's pages. */
public final class Strings
{
    public static final String UNBIND_CONFIRM = "确定要解除绑定这张银行卡吗？";

    public static final String UNBIND = "解除绑定";

    public static final String UNBINDING = "正在解除绑定…";

    public static final String MANAGE_CARDS_TITLE = "管理银行卡";

    public static final String CARD_OPTIONS_MESSAGE = "请选择对这张银行卡的操作";

    public static final String MODIFY_PHONE = "修改预留手机号";

    public static final String CANCEL = "取消";

    public static final String MODIFY_PHONE_SUCCESS = "预留手机号修改成功";

    public static final String ERROR_TITLE = "提示";

    /** Takes the seconds left, as a long. */
    public static final String SMS_COUNTDOWN_FORMAT = "%d秒后重新获取";

    /**
     * Also the send button's resting text, as BindCardLayout sets it.
     */
    public static final String GET_SMS_CODE = "获取验证码";

    public static final String INVALID_PHONE = "请输入正确的手机号";


    private Strings()
    {
    }
}
