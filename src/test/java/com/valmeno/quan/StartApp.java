package com.valmeno.quan;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valmeno.quan.view.LocalStorage;

import org.junit.Test;

/**
 * The app's start here: the loan server on this machine (the port of the app's api_url setting),
 * then MainActivity under Robolectric, and what its screen shows once the home config has loaded.
 * Run: mvn -q test -Dtest=StartApp
 */
public class StartApp extends LoanAppBase {

    @Test
    public void start() {
        MainActivity main = open(MainActivity.class);
        // Home's config has loaded once tel_mobile is stored locally; printing any earlier would
        // show the screen before the reply.
        waitFor(() -> LocalStorage.get("tel_mobile") != null);
        print(main.getWindow().getDecorView(), "");
    }

    /** Each visible view: its class, its id, its text. */
    private static void print(View view, String indent) {
        // A view that is not visible is skipped along with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Only ids whose top byte is 0x7f are the app's own resources; any other id, such as -1 or
        // a generated one, has no entry name to look up.
        String id = view.getId() > 0 && view.getId() >>> 24 == 0x7f
                ? " #" + view.getResources().getResourceEntryName(view.getId()) : "";
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + id + text);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
