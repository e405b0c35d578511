/*
 * Displays a countdown as separate digit views for days, hours, minutes and seconds, and ticks it
 * down once a second. setTime splits values into tens and ones digits. start runs a Timer whose
 * background thread messages the Handler, which calls countDown on the thread that built the view.
 * countDown keeps no counter of its own: it reads the digit texts back and decrements them with
 * borrows, so they must hold numbers, as setTime writes them, before the first tick.
 */
package onliner.ir.talebian.woocommerce.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Timer;
import java.util.TimerTask;

import onliner.ir.talebian.woocommerce.R;

public class SnapUpCountDownTimerView extends LinearLayout {

    /**
     * Null while stopped; start creates one only when null, and stop cancels and clears it, since
     * a cancelled Timer cannot schedule again.
     */
    private Timer timer;
    private LinearLayout card_day_decade;
    private TextView tv_day_unit, tv_hour_decade, tv_hour_unit, tv_min_decade, tv_min_unit, tv_sec_decade, tv_sec_unit;
    private TextView colon_day;
    /**
     * Written only by setTime; countDown changes the text views, not these fields, so they keep
     * the last values set.
     */
    private int hour_decade, hour_unit, min_decade, min_unit, sec_decade, sec_unit;
    private Context context;

    public SnapUpCountDownTimerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.view_countdowntimer, this);

        card_day_decade = (LinearLayout) findViewById(R.id.card_day_decade);
        colon_day = (TextView) view.findViewById(R.id.colon_day);
        tv_day_unit = (TextView) view.findViewById(R.id.tv_day_unit);
        tv_hour_decade = (TextView) view.findViewById(R.id.tv_hour_decade);
        tv_hour_unit = (TextView) view.findViewById(R.id.tv_hour_unit);
        tv_min_decade = (TextView) view.findViewById(R.id.tv_min_decade);
        tv_min_unit = (TextView) view.findViewById(R.id.tv_min_unit);
        tv_sec_decade = (TextView) view.findViewById(R.id.tv_sec_decade);
        tv_sec_unit = (TextView) view.findViewById(R.id.tv_sec_unit);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SnapUpCountDownTimerView);
        // Styleable index 0, default 12, is applied as sp to every digit and colon so they share
        // one size.
        int textSize = a.getInteger(0, 12);
        a.recycle();
        tv_day_unit.setTextSize(textSize);
        tv_hour_decade.setTextSize(textSize);
        tv_hour_unit.setTextSize(textSize);
        tv_min_decade.setTextSize(textSize);
        tv_min_unit.setTextSize(textSize);
        tv_sec_decade.setTextSize(textSize);
        tv_sec_unit.setTextSize(textSize);
        colon_day.setTextSize(textSize);
        ((TextView) view.findViewById(R.id.colon_minute)).setTextSize(textSize);
        ((TextView) view.findViewById(R.id.colon_hour)).setTextSize(textSize);
    }


    public void start() {
        if (timer == null) {
            timer = new Timer();
            // A delay of 0 makes the first decrement happen right after start, then every 1000 ms;
            // the task runs off the UI thread, so it only sends a message.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    handler.sendEmptyMessage(0);
                }
            }, 0, 1000);
        }

    }

    public void stop() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    public void setTime(int day, int hour, int min, int sec) {

        // Days show only from 1 up, as the whole number in the single unit view, so 12 prints
        // "12"; this runs before the range check, so an invalid time still updates the day views
        // before the exception.
        if (day < 1) {
            card_day_decade.setVisibility(GONE);
            colon_day.setVisibility(GONE);
        } else {
            card_day_decade.setVisibility(VISIBLE);
            colon_day.setVisibility(VISIBLE);
            tv_day_unit.setText(day + "");
        }

        if (hour >= 60 || min >= 60 || sec >= 60 || hour < 0 || min < 0 || sec < 0) {
            throw new RuntimeException("خطا");
        } else {
            // Integer division splits digits: 47 gives 47 / 10 = 4 and 47 - 40 = 7.
            hour_decade = hour / 10;
            hour_unit = hour - hour_decade * 10;
            min_decade = min / 10;
            min_unit = min - min_decade * 10;
            sec_decade = sec / 10;
            sec_unit = sec - sec_decade * 10;

            tv_hour_decade.setText("" + hour_decade);
            tv_hour_unit.setText("" + hour_unit);
            tv_min_decade.setText("" + min_decade);
            tv_min_unit.setText("" + min_unit);
            tv_sec_decade.setText("" + sec_decade);
            tv_sec_unit.setText("" + sec_unit);
        }
    }

    /**
     * Same as the four-argument form but leaves the day views as they were.
     */
    public void setTime(int hour, int min, int sec) {

        if (hour >= 60 || min >= 60 || sec >= 60 || hour < 0 || min < 0 || sec < 0) {
            throw new RuntimeException("خطا");
        } else {
            hour_decade = hour / 10;
            hour_unit = hour - hour_decade * 10;
            min_decade = min / 10;
            min_unit = min - min_decade * 10;
            sec_decade = sec / 10;
            sec_unit = sec - sec_decade * 10;

            tv_hour_decade.setText("" + hour_decade);
            tv_hour_unit.setText("" + hour_unit);
            tv_min_decade.setText("" + min_decade);
            tv_min_unit.setText("" + min_unit);
            tv_sec_decade.setText("" + sec_decade);
            tv_sec_unit.setText("" + sec_unit);
        }
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            countDown();
        }
    };

    // Decrements the displayed time by one second; when every digit has wrapped it takes a day, or stops when none is left
    private void countDown() {
        // Short-circuit && lets each tens digit borrow only when its ones digit wrapped: from
        // 1:00:00 seconds and minutes wrap to 59 and the hour ones digit goes 1 to 0, giving
        // 0:59:59.
        if (isCarry4Unit(tv_sec_unit) && isCarry4Decade(tv_sec_decade)) {
            if (isCarry4Unit(tv_min_unit) && isCarry4Decade(tv_min_decade)) {
                // If the hour digits did not both wrap, time remained and the tick is done;
                // otherwise everything was zero and now reads 59:59:59 until reset below.
                if (!isCarry4Unit(tv_hour_unit) || !isCarry4Decade(tv_hour_decade)) {
                } else if (card_day_decade.getVisibility() == VISIBLE) {
                    // A visible day card means a day remains: 2 days at 00:00:00 becomes 1 day at
                    // 23:59:59, and from 1 day the call with 0 hides the card, so the next full
                    // wrap stops the timer.
                    int day = Integer.valueOf(tv_day_unit.getText().toString());
                    this.setTime(day - 1, 23, 59, 59);
                } else {
                    this.stop();
                    this.setTime(0, 0, 0, 0);
                }

            }
        }

    }

    /**
     * Tens digit of minutes, seconds or hours: below 0 it wraps to 5 and reports a borrow,
     * otherwise it just decrements.
     */
    private boolean isCarry4Decade(TextView tvDecade) {
        int i = Integer.valueOf(tvDecade.getText().toString());
        int i1 = i - 1;
        if (i1 < 0) {
            tvDecade.setText(5 + "");
            return true;
        } else {
            tvDecade.setText(i1 + "");
            return false;
        }
    }

    /**
     * Ones digit: below 0 it wraps to 9 and reports a borrow.
     */
    private boolean isCarry4Unit(TextView tvUnit) {
        int i = Integer.valueOf(tvUnit.getText().toString());
        int i1 = i - 1;
        if (i1 < 0) {
            tvUnit.setText(9 + "");
            return true;
        } else {
            tvUnit.setText(i1 + "");
            return false;
        }
    }
}
