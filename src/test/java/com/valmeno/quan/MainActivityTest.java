/*
 * Checks that MainActivity first shows the home fragment in main_content, and that it swaps to the
 * account fragment and back as the two tab radio buttons are checked.
 */
package com.valmeno.quan;

import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.widget.RadioButton;

import com.valmeno.quan.fragment.AccountFragment;
import com.valmeno.quan.fragment.HomePageFragment;

import org.junit.Test;

public class MainActivityTest extends LoanAppBase {

    @Test
    public void opensOnHomeAndSwitchesTabs() {
        MainActivity main = open(MainActivity.class);
        assertTrue(current(main) instanceof HomePageFragment);
        ((RadioButton) main.findViewById(R.id.ma_wo)).setChecked(true);
        idle();
        assertTrue(current(main) instanceof AccountFragment);
        ((RadioButton) main.findViewById(R.id.rbChat)).setChecked(true);
        idle();
        assertTrue(current(main) instanceof HomePageFragment);
    }

    /**
     * The fragment currently held in main_content, which reflects the last tab switch once the
     * looper has idled.
     */
    private static Fragment current(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.main_content);
    }
}
