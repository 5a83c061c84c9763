package com.zenbevio.secure.model;

/** What the calling app registers with PayInfoLoader before opening a page. */
public class PayInfo
{
    /**
     * Both parts are fixed at construction and either may be null. CardListAdapter checks for a
     * null basic info.
     */
    private final BasicInfo basicInfo;

    private final PayRequest payRequest;


    public PayInfo(BasicInfo basicInfo, PayRequest payRequest)
    {
        this.basicInfo = basicInfo;
        this.payRequest = payRequest;
    }


    public BasicInfo getBasicInfo()
    {
        return basicInfo;
    }


    public PayRequest getPayRequest()
    {
        return payRequest;
    }
}
