package com.zenbevio.secure.util;

public final class PhoneUtils
{
    private PhoneUtils()
    {
    }


    /** An 11-digit mainland mobile number: 1, then 3 to 9, then nine digits. */
    public static boolean isValidPhone(String phone)
    {
        // matches tests the whole string, so spaces or a country prefix make the number fail.
        return phone != null && phone.matches("1[3-9]\\d{9}");
    }
}
