package com.da.lon.wang.xlg.util;

import static com.da.lon.wang.xlg.util.XLGDataUtils.*;
import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class XLGDataUtilsTest {

    @Test
    public void md5IsLowerHexOfUtf8() {
        assertEquals("900150983cd24fb0d6963f7d28e17f72", encrypt2MD5("abc"));
        assertEquals("d41d8cd98f00b204e9800998ecf8427e", encrypt2MD5(""));
    }

    @Test
    public void pricesKeepTwoDecimalsAndRatingsRoundToHalves() {
        assertEquals("12.50", getPriceString("12.5"));
        assertEquals("3.46", getPriceString("3.456"));
        assertEquals("免费", getPriceString("免费"));
        assertEquals(3.46f, getPriceFloat("3.456"), 0f);
        assertEquals(0f, getPriceFloat(""), 0f);
        assertEquals(2.35f, getFloatValue(2.345f, 2), 0.001f);
        assertEquals(4f, getRatingBarValue(3.6f), 0f);
        assertEquals(3.5f, getRatingBarValue(3.2f), 0f);
        assertEquals(3.5f, getRatingBarValue(3.95f), 0f);
    }

    @Test
    public void mobileNumbersAndUrlParams() {
        assertTrue(isMobileNO("13812345678"));
        assertTrue(isMobileNO("17012345678"));
        assertFalse(isMobileNO("16012345678"));
        assertFalse(isMobileNO("1381234567"));
        assertFalse(isMobileNO("138123456789"));
        assertEquals("http://m.sampleshop.example/a?b=1", getUrlParam("x=1&url=http://m.sampleshop.example/a?b=1&y=2", "url"));
        assertEquals("", getUrlParam("x=1&y=2", "url"));
    }
}
