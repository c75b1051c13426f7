package com.quatara.footish.activity.mine;

import android.app.Activity;
import android.widget.TextView;

import com.quatara.footish.R;
import com.quatara.footish.activity.AboutFootishActivity;
import com.quatara.footish.activity.CopyrightDescActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.quatara.footish.activity.mine.MySettingActivityTest.opened;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** About us, with the about and copyright pages. */
@RunWith(RobolectricTestRunner.class)
public class MyAboutUsAvtivityTest {

    /**
     * Reads a view's text as a String; the cast needs the id to name a TextView.
     */
    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheVersionAndOpensTheStaticPages() {
        MyAboutUsAvtivity about = Robolectric.buildActivity(MyAboutUsAvtivity.class).setup().get();
        assertEquals(about.getString(R.string.my_about), text(about, R.id.common_title));
        assertEquals("1.0", text(about, R.id.tv_version));

        AboutFootishActivity footish = Robolectric.buildActivity(AboutFootishActivity.class,
                opened(about, R.id.fl_about_us)).setup().get();
        assertEquals(footish.getString(R.string.about_footish), text(footish, R.id.common_title));
        // The about page shows the version with a "v" prefix, while the About screen shows the
        // bare "1.0".
        assertEquals("v1.0", text(footish, R.id.fade_version));
        // The left part of the shared title bar acts as back and finishes the page.
        footish.findViewById(R.id.v_common_left_part).performClick();
        assertTrue(footish.isFinishing());

        CopyrightDescActivity copyright = Robolectric.buildActivity(CopyrightDescActivity.class,
                opened(about, R.id.fl_version_detail)).setup().get();
        assertEquals(copyright.getString(R.string.copyright_desc), text(copyright, R.id.common_title));
    }
}
