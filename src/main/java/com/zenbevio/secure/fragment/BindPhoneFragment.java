/*
 * Screen for binding a new phone number to a bank card with an SMS code. onCreate builds the
 * layout, finds the views and attaches listeners, then reads the card from the intent and attaches
 * the shared SMS countdown. The phone field reformats itself as the user types, and text changes
 * post handler messages that enable the send and confirm buttons. Sending a code starts the
 * countdown and, on success, stores the returned agreement number and the phone the code went to.
 * Confirming binds with those values and returns the new number as an OK result.
 */
package com.zenbevio.secure.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zenbevio.secure.view.BindCardLayout;
import com.zenbevio.secure.view.res.Ids;
import com.zenbevio.secure.view.res.Strings;
import com.zenbevio.secure.util.CardListUtils;
import com.zenbevio.secure.util.CardNumberFormatter;
import com.zenbevio.secure.util.CommonUtils;
import com.zenbevio.secure.util.InputUtils;
import com.zenbevio.secure.util.PayInfoLoader;
import com.zenbevio.secure.util.PhoneUtils;
import com.zenbevio.secure.util.SimpleTextWatcher;
import com.zenbevio.secure.task.BindCardTask;
import com.zenbevio.secure.task.SendSmsTask;
import com.zenbevio.secure.model.BankCard;
import com.zenbevio.secure.model.PayInfo;
import com.zenbevio.secure.widget.InputSmsEditText;
import com.zenbevio.secure.widget.SendSmsTimeCount;
import com.zenbevio.secure.widget.dialog.BaseDialog;
import com.zenbevio.secure.widget.dialog.MessageDialog;

import java.util.Locale;

import org.json.JSONObject;

public class BindPhoneFragment extends BaseFragment
{

    private PayInfo payInfo;

    private BankCard bankCard;

    private TextView bankNameView;

    private TextView cardInfoView;

    private EditText phoneEdit;

    private InputSmsEditText smsEdit;

    private Button sendSmsButton;

    private Button confirmButton;

    private BaseDialog dialog;

    /**
     * Agreement number returned by a successful SMS request. When it is non-empty, it replaces the
     * card's own agreementno at confirm time.
     */
    private String agreementNo;

    /** The phone number the last SMS code was sent to, which the confirm step binds. */
    private String smsPhone;

    private SendSmsTimeCount timeCount = null;

    /**
     * Button state changes arrive as messages: 1 refreshes the send button and 2 refreshes the
     * confirm button. Other codes are ignored.
     */
    private Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case 1:
                    updateSendButton();
                    break;

                case 2:
                    updateConfirmButton();
                    break;

                default:
                    break;
            }
        }
    };


    private void bindViews()
    {
        bankNameView = (TextView)findView(Ids.BANK_NAME);
        cardInfoView = (TextView)findView(Ids.CARD_INFO);
        phoneEdit = (EditText)findView(Ids.PHONE_INPUT);
        smsEdit = (InputSmsEditText)findView(Ids.SMS_INPUT);
        sendSmsButton = (Button)findView(Ids.SEND_SMS_BUTTON);
        confirmButton = (Button)findView(Ids.CONFIRM_BUTTON);
    }


    private void initData()
    {
        payInfo = PayInfoLoader.getPayInfo(activity.payInfoKey);

        Intent intent = activity.getIntent();
        if (intent != null)
        {
            // Without a card, the labels stay empty and the confirm button later does nothing.
            bankCard = intent.getParcelableExtra("intent_extra_bank_card");

            if (bankCard == null)
                return;

            bankNameView.setText(bankCard.bankname);
            cardInfoView.setText(bankCard.getCardTypeString() + " | 尾号"
                + CommonUtils.getCardTail(bankCard.cardno));

            InputUtils.requestFocus(phoneEdit);
        }
    }


    private void bindListeners()
    {
        phoneEdit.addTextChangedListener(new SimpleTextWatcher()
        {
            @Override
            public void afterTextChanged(Editable s)
            {
                String content = s.toString();
                int removedCount = 0;
                // Over 11 characters, spaces and hyphens are stripped and counted. Pasting
                // "138-1234-5678" gives 13 characters and 11 digits, so removedCount is 2. If more
                // than 11 characters remain, the edit is left as typed and no button update is
                // posted.
                if (content.length() > 11)
                {
                    removedCount = content.length();

                    content = content.replaceAll(" ", "");
                    content = content.replaceAll("-", "");
                    removedCount -= content.length();
                    if (content.length() > 11)
                    {
                        return;
                    }
                }

                // The watcher detaches itself because setText below would otherwise call it again
                // and recurse.
                phoneEdit.removeTextChangedListener(this);

                int cursorPos = phoneEdit.getSelectionStart();
                // The cursor moves back by the number of characters stripped, so in the example
                // above a cursor at 13 becomes 11 before formatting.
                cursorPos -= removedCount;

                CardNumberFormatter.FormatResult result = new CardNumberFormatter.FormatResult(
                    content, cursorPos);
                CardNumberFormatter.format(result);

                phoneEdit.setText(result.text);
                phoneEdit.setSelection(result.cursor);

                phoneEdit.addTextChangedListener(this);

                if (!CommonUtils.isEmpty(s.toString())
                    && s.length() == 13)
                {
                    InputUtils.requestFocus(smsEdit);
                }

                // Posted after every accepted edit, so the send button follows whether the field
                // is empty.
                handler.obtainMessage(1).sendToTarget();
            }
        });

        smsEdit.addTextChangedListener(new SimpleTextWatcher()
        {
            @Override
            public void afterTextChanged(Editable s)
            {
                handler.obtainMessage(2).sendToTarget();
            }
        });

        smsEdit.setInputType(InputType.TYPE_CLASS_NUMBER);

        sendSmsButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                requestSmsCode();
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (bankCard == null)
                    return;

                // A local agreementNo shadows the field, so the field is read through
                // BindPhoneFragment.this. A non-empty value from the SMS step takes precedence
                // over the card's own.
                String agreementNo = bankCard.agreementno;
                if (!TextUtils.isEmpty(BindPhoneFragment.this.agreementNo))
                {
                    agreementNo = BindPhoneFragment.this.agreementNo;
                }

                // Spaces are removed from the code, as they are from the phone number.
                String smsCode = smsEdit.getText().toString().replace(" ", "");

                BindCardTask bindCardTask = new BindCardTask(activity, payInfo)
                {
                    @Override
                    public void onSuccess(JSONObject response)
                    {
                        // The bound number is smsPhone, the one the code was sent to, not whatever
                        // the phone field now holds.
                        String newPhone = smsPhone;
                        CommonUtils.showToast(BindPhoneFragment.this.activity, Strings.MODIFY_PHONE_SUCCESS, Toast.LENGTH_LONG);

                        bankCard.bind_mob = newPhone;

                        CardListUtils.updateCard(payInfo.getBasicInfo().bindcards, bankCard);
                        Intent intent = new Intent();
                        // The caller reads the new number from "intent_extra_phone_num" in the OK
                        // result.
                        intent.putExtra("intent_extra_phone_num", newPhone);
                        BindPhoneFragment.this.activity.setResult(Activity.RESULT_OK, intent);
                        finish();
                    }


                    @Override
                    public void onFailure(JSONObject response, String retCode, String retMsg)
                    {
                        // Any running countdown is ended, so a new code can be requested after a
                        // failed bind.
                        if (!timeCount.isFinish())
                        {
                            timeCount.finish();
                        }

                        // The previous error dialog is closed before the handle is replaced, so
                        // only the newest dialog stays tracked.
                        CommonUtils.dismissDialog(dialog);

                        dialog = MessageDialog.show(BindPhoneFragment.this.activity, retMsg, null,
                            new View.OnClickListener()
                            {
                                @Override
                                public void onClick(View v)
                                {
                                    CommonUtils.dismissDialog(dialog);
                                }
                            });
                        dialog.title(Strings.ERROR_TITLE);
                    }
                };

                bindCardTask.send(new String[] { agreementNo, smsCode });
            }
        });

    }


    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // initData must run after bindViews, because it writes the bank name and card info into
        // the views found there.
        activity.setContentView(new BindCardLayout(activity));
        bindViews();
        bindListeners();
        initData();

        // The countdown obtained here may already be running. Finishing it lets this page start
        // with sending allowed.
        timeCount = SendSmsTimeCount.getTimeCount(5);
        if (!timeCount.isFinish())
        {
            timeCount.finish();
        }
        // The tick listener is attached last, and onDestroy detaches it.
        timeCount.setTimeTickListener(timeTickListener);
    }

    SendSmsTimeCount.OnTimeTick timeTickListener = new SendSmsTimeCount.OnTimeTick()
    {
        @Override
        public void onTick(long millisUntilFinished)
        {
            sendSmsButton.setEnabled(false);
            // Remaining milliseconds are shown as whole seconds; for example, 59999 ms shows as
            // 59.
            sendSmsButton.setText(String.format(Locale.getDefault(), Strings.SMS_COUNTDOWN_FORMAT,
                millisUntilFinished / 1000));
        }


        @Override
        public void onFinish()
        {
            // updateSendButton re-enables the button only if the phone field is non-empty, and
            // then the label goes back to the request text.
            updateSendButton();
            sendSmsButton.setText(Strings.GET_SMS_CODE);
        }
    };


    private void updateSendButton()
    {
        String phoneNum = phoneEdit.getText().toString().replace(" ", "");
        // Sending stays disabled while the countdown runs or while the field, with spaces removed,
        // is empty. Phone validity is checked only on click.
        if (!timeCount.isFinish() || CommonUtils.isEmpty(phoneNum))
        {
            sendSmsButton.setEnabled(false);
        }
        else
        {
            sendSmsButton.setEnabled(true);
        }
    }


    private void updateConfirmButton()
    {
        // checkPhoneValid runs first and shows a toast whenever the phone is invalid, so each
        // change to the code field with a bad number shows a toast. Because of &&, the code field
        // is only checked when the phone passes.
        confirmButton
            .setEnabled(checkPhoneValid()
                && !CommonUtils.isEmpty(smsEdit.getText().toString().replace(" ", "")));
    }


    private boolean checkPhoneValid()
    {
        String text = phoneEdit.getText().toString().replace(" ", "");
        if (!PhoneUtils.isValidPhone(text))
        {
            CommonUtils.showToast(activity, Strings.INVALID_PHONE, Toast.LENGTH_SHORT);
            return false;
        }

        return true;
    }


    private void requestSmsCode()
    {
        String text = phoneEdit.getText().toString().replace(" ", "");
        // The same spaces-removed number is validated, sent, and on success saved as smsPhone.
        if (!PhoneUtils.isValidPhone(text))
        {
            CommonUtils.showToast(activity, Strings.INVALID_PHONE, Toast.LENGTH_SHORT);
            return;
        }

        // The countdown starts before the request goes out, so the button stays locked during the
        // request as well. onError ends it again.
        timeCount.start();
        SendSmsTask sendSmsTask = new SendSmsTask(activity, payInfo, bankCard)
        {
            @Override
            public void onError(String retCode, String retMsg)
            {
                if (!timeCount.isFinish())
                {
                    timeCount.finish();
                }

                CommonUtils.dismissDialog(dialog);
                dialog = MessageDialog.show(BindPhoneFragment.this.activity, retMsg, null, new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        CommonUtils.dismissDialog(dialog);
                    }
                });
                dialog.title(Strings.ERROR_TITLE);
            }


            @Override
            public void onSuccess(JSONObject response)
            {
                // A response without "no_agree" stores an empty string, which leaves the card's
                // own agreement number in use.
                agreementNo = response.optString("no_agree", "");
                smsPhone = text;
            }
        };
        sendSmsTask.send(new String[] { text });
    }


    @Override
    public void onResume()
    {
    }


    @Override
    public void onPause()
    {
    }


    @Override
    public void onSaveInstanceState(Bundle outState)
    {
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        return false;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
    }


    @Override
    public void onDestroy()
    {
        CommonUtils.dismissDialog(dialog);
        // The shared countdown runs on, without this page's views.
        timeCount.setTimeTickListener(null);
    }

}
