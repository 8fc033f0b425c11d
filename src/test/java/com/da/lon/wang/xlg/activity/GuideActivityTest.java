package com.da.lon.wang.xlg.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.da.lon.wang.xlg.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GuideActivityTest {

    private static void assertCurrentDot(ViewGroup dots, int page) {
        for (int i = 0; i < 4; i++) {
            assertEquals("dot " + i, i != page, dots.getChildAt(i).isEnabled());
        }
    }

    @Test
    public void dotsFollowPagesAndOkOpensHome() {
        GuideActivity g = Robolectric.buildActivity(GuideActivity.class).setup().get();
        ViewPager pager = (ViewPager) g.findViewById(R.id.viewpager);
        ViewGroup dots = (ViewGroup) g.findViewById(R.id.point);
        assertEquals(4, pager.getAdapter().getCount());
        assertCurrentDot(dots, 0);
        dots.getChildAt(2).performClick();
        assertEquals(2, pager.getCurrentItem());
        assertCurrentDot(dots, 2);
        pager.setCurrentItem(3);
        assertCurrentDot(dots, 3);
        g.findViewById(R.id.ok).performClick();
        assertEquals(HomeActivity.class.getName(),
                shadowOf(g).getNextStartedActivity().getComponent().getClassName());
        assertTrue(g.isFinishing());
    }
}
