/*
 * Checks the rows StockListAdapter builds from quotes. It covers the name and code, the price and
 * change shown to two places, the change as a percentage of the previous close, and the text
 * colour for a rise, a fall and a zero price. It also covers a row view reused for a different
 * quote.
 */
package com.jalrovel.bailingniao.adapter;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jalrovel.bailingniao.R;
import com.jalrovel.bailingniao.activity.BaseActivity;
import com.jalrovel.bailingniao.bean.StockQuote;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Runs under Robolectric so the adapter can inflate real row layouts and read colour resources.
 */
@RunWith(RobolectricTestRunner.class)
public class StockListAdapterTest {

    /** The list screens that use this adapter are BaseActivity subclasses. */
    public static class HostActivity extends BaseActivity {
        /**
         * Left empty because the tests use the activity only as the adapter's context and as the
         * owner of the parent layout.
         */
        @Override
        public void initView() {
        }

        @Override
        public void viewOnClick(View view) {
        }
    }

    /**
     * Builds a quote whose previous close and price are given as strings, the form its setters
     * take.
     */
    private static StockQuote quote(String name, String code, String preClose, String price) {
        StockQuote quote = new StockQuote();
        quote.setName(name);
        quote.setCode(code);
        quote.setPreClose(preClose);
        quote.setPrice(price);
        return quote;
    }

    private static TextView text(View row, int id) {
        return (TextView) row.findViewById(id);
    }

    @Test
    public void rowsShowPriceAndChangeInTheColourOfTheMove() {
        HostActivity activity = Robolectric.buildActivity(HostActivity.class).setup().get();
        StockListAdapter adapter = new StockListAdapter(activity, Arrays.asList(
                quote("浦发银行", "SH600000", "10", "10.5"), quote("平安银行", "SZ000001", "10", "9.5"),
                quote("停牌股", "SZ000002", "10", "0")));
        FrameLayout parent = new FrameLayout(activity);
        int red = activity.getResources().getColor(R.color.stock_red_text_color);
        int green = activity.getResources().getColor(R.color.stock_green_text_color);

        // For 10 to 10.5 the change is 0.50, and 0.50 / 10 gives 5.00%; the price and the
        // percentage are both shown red.
        View up = adapter.getView(0, null, parent);
        assertEquals("浦发银行", text(up, R.id.stock_name).getText().toString());
        assertEquals("SH600000", text(up, R.id.stock_code).getText().toString());
        assertEquals("10.50", text(up, R.id.price_text).getText().toString());
        assertEquals("0.50", text(up, R.id.zd_text).getText().toString());
        assertEquals("5.00%", text(up, R.id.zdf_text).getText().toString());
        assertEquals(red, text(up, R.id.price_text).getCurrentTextColor());
        assertEquals(red, text(up, R.id.zdf_text).getCurrentTextColor());

        // For 10 to 9.5 the percentage is -5.00%, shown green.
        View down = adapter.getView(1, null, parent);
        assertEquals("9.50", text(down, R.id.price_text).getText().toString());
        assertEquals("-5.00%", text(down, R.id.zdf_text).getText().toString());
        assertEquals(green, text(down, R.id.zdf_text).getCurrentTextColor());

        // A price of 0 shows dashes in place of a price, while close_text still shows the previous
        // close, 10.00.
        View suspended = adapter.getView(2, null, parent);
        assertEquals("--", text(suspended, R.id.price_text).getText().toString());
        assertEquals("10.00", text(suspended, R.id.close_text).getText().toString());
    }

    @Test
    public void aRisingRowReusedForASuspendedStockShowsItsDashesGrey() {
        HostActivity activity = Robolectric.buildActivity(HostActivity.class).setup().get();
        StockListAdapter adapter = new StockListAdapter(activity, Arrays.asList(
                quote("浦发银行", "SH600000", "10", "10.5"), quote("停牌股", "SZ000002", "10", "0")));
        FrameLayout parent = new FrameLayout(activity);
        int grey = activity.getResources().getColor(R.color.stock_gary_text_color);

        // The rising row from position 0 is passed back as convertView for position 1, so the dash
        // text and grey colour have to replace the red set on that view earlier.
        View row = adapter.getView(1, adapter.getView(0, null, parent), parent);
        assertEquals("--", text(row, R.id.zdf_text).getText().toString());
        assertEquals(grey, text(row, R.id.price_text).getCurrentTextColor());
        assertEquals(grey, text(row, R.id.zdf_text).getCurrentTextColor());
    }
}
