/*
 * Pins XLGDataUtils helpers: MD5 as lowercase hex, two-decimal price strings and rounded floats,
 * rating rounding, mobile-number prefixes, and query-parameter lookup.
 */
package com.da.lon.wang.xlg.util;

import static com.da.lon.wang.xlg.util.XLGDataUtils.*;
import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class XLGDataUtilsTest {

    @Test
    public void md5PricesRatingsPhonesAndUrlParams() {
        assertEquals("900150983cd24fb0d6963f7d28e17f72", encrypt2MD5("abc"));
        assertEquals("12.50", getPriceString("12.5"));
        assertEquals(3.46f, getPriceFloat("3.456"), 0f);
        assertEquals(4f, getRatingBarValue(3.6f), 0f);
        assertEquals(3.5f, getRatingBarValue(3.95f), 0f);
        assertTrue(isMobileNO("17012345678"));
        assertFalse(isMobileNO("16012345678"));
        // A value runs up to the next & and keeps any ? inside it; an absent key gives "", and
        // only an exact key=value pair matches, so goodsurl= and a bare url are skipped.
        assertEquals("http://m.sampleshop.example/a?b=1", getUrlParam("x=1&url=http://m.sampleshop.example/a?b=1&y=2", "url"));
        assertEquals("", getUrlParam("x=1", "url"));
        assertEquals("2", getUrlParam("goodsurl=1&url=2", "url"));
        assertEquals("3", getUrlParam("url&url=3", "url"));
    }
}
