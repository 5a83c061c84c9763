package com.zenbevio.secure.util;

/**
 * Groups the digits of a number typed into a field the way a mobile number is read (3, then
 * groups of 4: "138 0013 8000"), and keeps the cursor after the same digit.
 */
public final class CardNumberFormatter
{
    private CardNumberFormatter()
    {
    }


    /** Rewrites result.text to its digits grouped with spaces, and moves result.cursor with them. */
    public static void format(FormatResult result)
    {
        String text = result.text == null ? "" : result.text;
        // The cursor is clamped into the text, so an out-of-range position never throws.
        int cursor = Math.max(0, Math.min(result.cursor, text.length()));
        int digitsBefore = 0;
        StringBuilder digits = new StringBuilder();
        for (int i = 0; i < text.length(); i++)
        {
            char c = text.charAt(i);
            if (c >= '0' && c <= '9')
            {
                digits.append(c);
                // Counts only the digits left of the cursor. Spaces and other characters are
                // dropped.
                if (i < cursor)
                    digitsBefore++;
            }
        }

        StringBuilder out = new StringBuilder();
        int newCursor = 0;
        for (int i = 0; i < digits.length(); i++)
        {
            // A space goes before digit indexes 3, 7, 11 and so on: "13800138000" becomes "138
            // 0013 8000".
            if (i >= 3 && (i - 3) % 4 == 0)
                out.append(' ');
            out.append(digits.charAt(i));
            // The cursor lands right after the same digit it followed: "1380" with cursor 4
            // becomes "138 0" with cursor 5.
            if (i + 1 == digitsBefore)
                newCursor = out.length();
        }
        result.text = out.toString();
        // Stays 0 when no digit came before the cursor.
        result.cursor = newCursor;
    }


    public static class FormatResult
    {
        public String text;

        public int cursor;


        public FormatResult(String text, int cursor)
        {
            this.text = text;
            this.cursor = cursor;
        }
    }
}
