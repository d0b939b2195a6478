package com.quavatro.ingkee.autotrack.sign;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.quavatro.ingkee.base.utils.digest.DigestUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayInputStream;

@RunWith(RobolectricTestRunner.class)
@Config(application = com.quavatro.ingkee.base.utils.HolderApplication.class)
public class TrackSignerTest {

    @Test
    public void digestsAreLowerCaseMd5Hex() throws Exception {
        // "abc" gives the standard MD5 test value, as lower-case hex, from both the string and the
        // stream path.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", DigestUtils.digest("abc"));
        assertEquals("900150983cd24fb0d6963f7d28e17f72", DigestUtils.hashStream(new ByteArrayInputStream("abc".getBytes())));
    }

    @Test
    public void signIsTheDigestOfTimeUidAndSalt() {
        // Time, uid and salt are joined with no separator; an empty uid simply drops out of the
        // digest input.
        assertEquals(DigestUtils.digest("1700000000000123456session"), TrackSigner.sign(1700000000000L, "123456", "session"));
        assertEquals(DigestUtils.digest("1700000000000session"), TrackSigner.sign(1700000000000L, "", "session"));
    }
}
