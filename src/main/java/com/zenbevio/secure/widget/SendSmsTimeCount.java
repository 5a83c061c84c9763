package com.zenbevio.secure.widget;

import android.os.CountDownTimer;

import java.util.HashMap;
import java.util.Map;

/**
 * The 60-second wait before another SMS code may be asked for. There is one countdown per kind,
 * kept for the whole process, so it outlives the page that started it; the page showing it sets
 * its listener.
 */
public class SendSmsTimeCount
{
    private static final long TOTAL_MILLIS = 60000;

    /**
     * Entries are never removed, so a kind maps to the same instance for the life of the process.
     */
    private static final Map<Integer, SendSmsTimeCount> COUNTS = new HashMap<Integer, SendSmsTimeCount>();

    private CountDownTimer timer;

    private OnTimeTick listener;


    /**
     * synchronized covers only the map lookup. start, finish and the listener run on the main
     * thread.
     */
    public static synchronized SendSmsTimeCount getTimeCount(int kind)
    {
        SendSmsTimeCount count = COUNTS.get(kind);
        if (count == null)
        {
            count = new SendSmsTimeCount();
            COUNTS.put(kind, count);
        }
        return count;
    }


    /** Starts the countdown again from the full time; call on the main thread. */
    public void start()
    {
        // The old timer is cancelled first so that two timers never drive the same listener.
        if (timer != null)
            timer.cancel();
        // Ticks come every 1000 ms. CountDownTimer sends the first tick right away, with about
        // 60000 ms left.
        timer = new CountDownTimer(TOTAL_MILLIS, 1000)
        {
            @Override
            public void onTick(long millisUntilFinished)
            {
                if (listener != null)
                    listener.onTick(millisUntilFinished);
            }


            @Override
            public void onFinish()
            {
                // timer is cleared before notifying, so isFinish is already true inside the
                // listener's onFinish.
                timer = null;
                if (listener != null)
                    listener.onFinish();
            }
        };
        timer.start();
    }


    /** Stops a running countdown and reports it finished. */
    public void finish()
    {
        // With nothing running, no onFinish is reported, so a second call reports nothing.
        if (timer == null)
            return;
        timer.cancel();
        timer = null;
        if (listener != null)
            listener.onFinish();
    }


    /**
     * True before the first start, and again after the countdown ends or finish is called.
     */
    public boolean isFinish()
    {
        return timer == null;
    }


    /**
     * Replaces the single listener. With null, the countdown still runs but nobody is told.
     */
    public void setTimeTickListener(OnTimeTick listener)
    {
        this.listener = listener;
    }


    public interface OnTimeTick
    {
        void onTick(long millisUntilFinished);

        void onFinish();
    }
}
