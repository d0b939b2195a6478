package com.quavatro.ingkee.network.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.quavatro.ingkee.network.http.param.ParamEntity;
import com.quavatro.ingkee.network.http.response.HttpResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = com.quavatro.ingkee.base.utils.HolderApplication.class)
public class ResponseParsingTest {

    public static class Model {
        String name;
    }

    private static HttpResponse<Model> parse(String body) {
        HttpResponse<Model> rsp = new HttpResponse<>(Model.class);
        // The response is given a param entity before the body is parsed.
        rsp.setParamEntity(new ParamEntity());
        rsp.parser(body);
        return rsp;
    }

    @Test
    public void unparsableBodyLeavesNoEntity() {
        // An unparsable body is no error code: data stays null and the code stays 0.
        HttpResponse<Model> rsp = parse("not json");
        assertNull(rsp.getData());
        assertEquals(0, rsp.getErrorCode());
    }

    @Test
    public void cachedBodyKeepsItsTime() {
        // wrapResult stores the body with the time it was wrapped; parseResult returns both.
        CachedResponse cached = ResultJsonHelper.parseResult(ResultJsonHelper.wrapResult("{\"name\":\"a\"}"));
        assertEquals("{\"name\":\"a\"}", cached.body);
        assertTrue(System.currentTimeMillis() - cached.timestamp < 60_000);
        // A null cached string gives an empty body, not null.
        assertEquals("", ResultJsonHelper.parseResult(null).body);
    }
}
