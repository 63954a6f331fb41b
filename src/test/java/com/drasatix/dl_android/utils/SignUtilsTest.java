package com.drasatix.dl_android.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.midero.libcommon.utils.HashUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The DL-Sign rule every request rests on: keys in order, empty values dropped, the secret first. */
@RunWith(RobolectricTestRunner.class)
public class SignUtilsTest {

    @Test
    public void signsSortedNonEmptyPairsAfterTheSecret() {
        String sign = SignUtils.sign("user_pass", "x", "mobile", "138", "code", "");
        assertEquals(sign, SignUtils.sign("mobile", "138", "user_pass", "x"));
        OrderedMap pairs = new OrderedMap();
        pairs.put("user_pass", "x");
        pairs.put("mobile", "138");
        assertEquals(HashUtils.hash(SignUtils.getSignSecret() + pairs).toLowerCase(), sign);
        // signRaw keeps an empty value and takes no secret
        assertNotEquals(SignUtils.signRaw("post_id", "1", "url", ""), SignUtils.signRaw("post_id", "1"));
    }
}
