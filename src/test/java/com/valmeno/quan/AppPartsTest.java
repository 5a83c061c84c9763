/*
 * Checks separate parts of the app one at a time. The MD5 helpers are tested against the known
 * digest of abc. ViewHolder must load an image file into an ImageView and report the new position
 * when its row view is reused. The relation picker in the emergency contact screen must set its
 * field only once a drag ends, or when confirmed without a drag.
 */
package com.valmeno.quan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.valmeno.quan.utils.PickerScrollView;
import com.valmeno.quan.view.MD5;
import com.valmeno.quan.view.ViewHolder;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class AppPartsTest extends LoanAppBase {

    @Test
    public void md5HelpersGiveTheKnownDigest() {
        String abc = "900150983cd24fb0d6963f7d28e17f72";
        assertEquals(abc, MD5.getMD5("abc"));
        assertEquals(abc, MD5.getMessageDigest("abc".getBytes(StandardCharsets.UTF_8)));
        // The first byte of the raw digest must equal the first two hex digits of the string form.
        assertEquals((byte) 0x90, MD5.getMD5Bytes("abc")[0]);
    }

    @Test
    public void setImageByUrlShowsAnImageFile() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "row.png");
        // A 6 by 4 bitmap saved as PNG in the cache dir gives setImageByUrl a real file path; the
        // width of 6 checked later proves this file was decoded.
        Bitmap bitmap = Bitmap.createBitmap(6, 4, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        LinearLayout parent = new LinearLayout(RuntimeEnvironment.getApplication());
        ViewHolder holder = ViewHolder.get(RuntimeEnvironment.getApplication(), null, parent, R.layout.item_gridview, 0);
        ImageView image = new ImageView(RuntimeEnvironment.getApplication());
        image.setId(View.generateViewId());
        ((ViewGroup) holder.getConvertView().findViewById(R.id.ll)).addView(image);
        holder.setImageByUrl(image.getId(), file.getPath());
        // The image arrives later, so the test polls until a BitmapDrawable is set.
        waitFor(() -> image.getDrawable() instanceof BitmapDrawable);
        assertEquals(6, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
        // Recycled for another row, the holder tells that row's position.
        assertEquals(5, ViewHolder.get(RuntimeEnvironment.getApplication(), holder.getConvertView(), parent, R.layout.item_gridview, 5).getPosition());
    }

    @Test
    public void relationPickerSetsTheRelationWhenTheDragEnds() {
        EmergencyContactActivity contacts = open(EmergencyContactActivity.class);
        click(contacts, R.id.emergency_contact_gx);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(popup);
        PickerScrollView picker = (PickerScrollView) popup.getContentView().findViewById(R.id.pickerscrlllview);
        long t = SystemClock.uptimeMillis();
        picker.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 100, 0));
        picker.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 50, 60, 0));
        // While the finger is still down the field stays empty; only ACTION_UP makes the picker
        // report its item.
        assertEquals("", text(contacts, R.id.emergency_contact_gx));
        picker.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 50, 60, 0));
        // One second of main-looper time lets the picker settle on an item after the lift.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("亲人", text(contacts, R.id.emergency_contact_gx));

        // Confirmed with no drag, the relation is the first item, shown selected.
        click(contacts, R.id.emergency_contact_gx2);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.picker_yes).performClick();
        assertEquals("朋友", text(contacts, R.id.emergency_contact_gx2));
    }
}
