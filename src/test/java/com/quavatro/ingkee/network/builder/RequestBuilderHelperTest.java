package com.quavatro.ingkee.network.builder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.quavatro.ingkee.network.builder.annotation.RequestUrl;
import com.quavatro.ingkee.network.http.When;
import com.quavatro.ingkee.network.http.param.ParamEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(application = com.quavatro.ingkee.base.utils.HolderApplication.class)
public class RequestBuilderHelperTest {

    public static class KeyBuilder extends ParamBuilderAnnotations {
        @Override
        protected String getUrlByKey(String urlKey) {
            // The key is lower-cased, so USER_INFO becomes user_info in the URL.
            return "https://api.example/" + urlKey.toLowerCase();
        }

        @Override
        protected Map<String, String> getAtomParamsMap() {
            return Collections.singletonMap("cv", "1.0");
        }
    }

    @ParamBuilderAnnotations.ParamRequest(urlKey = "USER_INFO", builder = KeyBuilder.class)
    static class UserParam extends ParamEntity {
        /**
         * Static fields are not sent as params.
         */
        static int notSent = 1;
        int id = 7;
        String nick = "a b";
        /**
         * Left null, so it is missing from the params instead of being sent empty.
         */
        String missing;
    }

    /**
     * RequestUrl is read like ParamRequest; defaultParams = false leaves the common params empty.
     */
    @RequestUrl(key = "REPORT_ADD", defaultParams = false, builder = KeyBuilder.class)
    static class ReportParam extends ParamEntity {
        public String reason = "spam";
    }

    @ParamBuilderAnnotations.ParamRequest(urlKey = "X")
    static class RuleParam extends ParamEntity {
        /**
         * ALWAYS makes a null value an error when the builder is created, not when the request is
         * sent.
         */
        @ParamBuilderAnnotations.ParamRule(when = When.ALWAYS)
        String required;
    }

    @Test
    public void urlBuilderAppendsEncodedCommonThenOwnParams() {
        Map<String, Object> own = new LinkedHashMap<>();
        own.put("nick", "a b&c");
        // A null value is left out of the URL.
        own.put("skipped", null);
        String url = UrlBuilder.getInstance().buildUrl("https://api.example/p?z=0", Collections.singletonMap("cv", "1.0"), own);
        // The existing query is kept, common params come before own ones, and values are
        // form-encoded: space becomes + and & becomes %26.
        assertEquals("https://api.example/p?z=0&cv=1.0&nick=a+b%26c", url);
        // Without a query, '?' starts the appended params.
        assertEquals("https://api.example/p?cv=1.0", UrlBuilder.getInstance().buildUrl("https://api.example/p", Collections.singletonMap("cv", "1.0")));
        // parseParams decodes the values back, including the original z.
        Map<String, String> parsed = UrlBuilder.parseParams(url);
        assertEquals("a b&c", parsed.get("nick"));
        assertEquals("0", parsed.get("z"));
    }

    @Test
    public void builderComesFromTheAnnotationAndParamsFromTheFields() {
        ParamBuilderAnnotations builder = RequestBuilderHelper.createBuilder(new UserParam());
        assertTrue(builder instanceof KeyBuilder);
        assertTrue(builder.isParseSuccess());
        assertEquals("https://api.example/user_info", builder.getUrl());
        Map<String, Object> expected = new LinkedHashMap<>();
        expected.put("id", 7);
        expected.put("nick", "a b");
        assertEquals(expected, builder.getParams());
        assertEquals(Collections.singletonMap("cv", "1.0"), builder.getCommonParams());
    }

    @Test
    public void annotationUnderAnotherNameIsReadTheSameAndFalseDropsDefaultParams() {
        ParamBuilderAnnotations builder = RequestBuilderHelper.createBuilder(new ReportParam());
        assertEquals("https://api.example/report_add", builder.getUrl());
        assertEquals(Collections.singletonMap("reason", "spam"), builder.getParams());
        assertTrue(builder.getCommonParams().isEmpty());
    }

    @Test
    public void nullParamUnderAnAlwaysRuleIsRejected() {
        assertThrows(IllegalArgumentException.class, () -> RequestBuilderHelper.createBuilder(new RuleParam()));
    }
}
