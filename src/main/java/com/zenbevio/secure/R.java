package com.zenbevio.secure;

public final class R
{

    public static final class drawable
    {

        public static final int icon = 0x7f07005a;
    }

    public static final class layout
    {

        public static final int main = 0x7f0a0041;
    }

    public static final class string
    {

        public static final int app_name = 0x7f0d0022;
        public static final int hello = 0x7f0d0023;
    }

}
