/*
 * Inflates the nickname-update layout in a real activity context and checks that the TitleView in
 * it shows the title text and button visibility given by its XML attributes.
 */
package com.jalrovel.bailingniao.views;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.jalrovel.bailingniao.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TitleViewTest {

    @Test
    public void titleViewInALayoutShowsTheTitleItsAttributesGive() {
        // setup() gives a fully created activity, whose themed context the inflater uses.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View screen = LayoutInflater.from(activity).inflate(R.layout.activity_usernick_update, null);

        TitleView titleView = (TitleView) screen.findViewById(R.id.title_view);
        TextView title = (TextView) titleView.findViewById(R.id.title_content);
        assertEquals("修改昵称", title.getText().toString());
        assertEquals(View.VISIBLE, titleView.findViewById(R.id.left_btn).getVisibility());
        // INVISIBLE rather than GONE means the right button still takes up its space.
        assertEquals(View.INVISIBLE, titleView.findViewById(R.id.right_btn).getVisibility());
    }
}
