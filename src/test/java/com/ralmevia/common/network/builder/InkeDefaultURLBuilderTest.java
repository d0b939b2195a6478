package com.ralmevia.common.network.builder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.quavatro.ingkee.base.utils.AppContextHolder;
import com.quavatro.ingkee.base.utils.digest.DigestUtils;
import com.quavatro.ingkee.network.builder.ParamBuilderAnnotations;
import com.quavatro.ingkee.network.builder.RequestBuilderHelper;
import com.quavatro.ingkee.network.builder.UrlBuilder;
import com.quavatro.ingkee.network.http.param.ParamEntity;
import com.ralmevia.common.user.QueenUserManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = com.quavatro.ingkee.base.utils.HolderApplication.class)
public class InkeDefaultURLBuilderTest {

    @ParamBuilderAnnotations.ParamRequest(url = "http://api.test/user/info", builder = InkeDefaultURLBuilder.class)
    static class UserInfoParam extends ParamEntity {
        public int id = 7;
    }

    @Before
    public void setUp() {
        // The builder reads the app context through the holder, so it is set before each test.
        AppContextHolder.setApplication(RuntimeEnvironment.getApplication());
    }

    @Test
    public void theRequestCarriesItsParamsAndTheAtomAndIsSignedOverItsQuery() {
        ParamBuilderAnnotations builder = RequestBuilderHelper.createBuilder(new UserInfoParam());
        assertTrue(builder instanceof InkeDefaultURLBuilder);
        assertEquals("http://api.test/user/info", builder.getUrl());
        assertEquals(7, builder.getParams().get("id"));
        // uid is the current user's id as a string, whether or not anyone is logged in.
        assertEquals(String.valueOf(QueenUserManager.getInstance().getUid()), builder.getCommonParams().get("uid"));
        assertTrue(builder.getCommonParams().containsKey("cv"));

        String url = UrlBuilder.getInstance().buildUrl(builder.getUrl(), builder.getCommonParams(), builder.getParams());
        String query = url.substring(url.indexOf('?') + 1);
        // GET sign: the digest of the query plus key, digested again with the salt, then appended
        // as &sign.
        String getSign = DigestUtils.digest(DigestUtils.digest(query + "YOUR_SIGN_KEY") + "YOUR_SIGN_SALT");
        assertEquals(url + "&sign=" + getSign, builder.urlEncryption(url, (byte) 0, null));

        // A POST (method byte 1) adds the body after the salt, so changing the body changes the
        // sign.
        String postSign = DigestUtils.digest(DigestUtils.digest(query + "YOUR_SIGN_KEY") + "YOUR_SIGN_SALT" + "{\"a\":1}");
        assertEquals(url + "&sign=" + postSign, builder.urlEncryption(url, (byte) 1, "{\"a\":1}"));
    }

    @Test
    public void aUrlWithoutQuerySignsTheEmptyQuery() {
        // No '?' means the empty query is what gets signed.
        assertEquals("", InkeDefaultURLBuilder.getUrlParams("http://api.test/a"));
        assertEquals("x=1&y=2", InkeDefaultURLBuilder.getUrlParams("http://api.test/a?x=1&y=2"));
        // addSign starts with '?' when the URL has no query, and '&' otherwise.
        assertEquals("http://api.test/a?sign=s", InkeDefaultURLBuilder.addSign("http://api.test/a", "s"));
        assertEquals("http://api.test/a?x=1&sign=s", InkeDefaultURLBuilder.addSign("http://api.test/a?x=1", "s"));
    }
}
