package cn.jiguang.verifysdk.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.robolectric.RuntimeEnvironment;

import cn.jiguang.verifysdk.model.AuthRequest;
import cn.jiguang.verifysdk.model.AuthResult;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = com.quavatro.ingkee.base.utils.HolderApplication.class)
public class OperatorLoginTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final List<int[]> codes = new ArrayList<>();
    private final List<String> values = new ArrayList<>();

    /**
     * Every callback of every request appends its code and content, in order, to the shared lists.
     */
    private AuthRequest request() {
        return new AuthRequest(AuthRequest.RequestType.LoginAuth, false, (code, content, operator) -> {
            codes.add(new int[]{code});
            values.add(content);
        });
    }

    /**
     * The code of the latest callback; throws if none has arrived yet.
     */
    private int lastCode() {
        return codes.get(codes.size() - 1)[0];
    }

    @Test
    public void operatorCodeChoosesTheProvider() {
        assertTrue(OperatorProviderFactory.create(app, "CM") instanceof CmccAuth);
        assertTrue(OperatorProviderFactory.create(app, "CU") instanceof CuccAuth);
        assertTrue(OperatorProviderFactory.create(app, "CT") instanceof CtccAuth);
        // An unknown operator code or a null argument gives null rather than a provider.
        assertNull(OperatorProviderFactory.create(app, "XX"));
        assertNull(OperatorProviderFactory.create(null, "CM"));
        assertNull(OperatorProviderFactory.create(app, null));
    }

    @Test
    public void chinaMobileLoginAnswersMapToErrorCodes() throws Exception {
        CmccAuth auth = CmccAuth.getInstance(app);
        // Pairs of China Mobile resultCode and the code the request is expected to report.
        int[][] cases = {{200020, 6002}, {200040, 6003}, {103119, 2017}, {103902, 6006}, {200027, 6001}};
        for (int[] c : cases) {
            AuthRequest request = request();
            request.resultHolder.cmResult = new AuthResult("CM");
            new LoginTokenListener(auth, request).onGetTokenComplete(0, new JSONObject().put("resultCode", c[0]));
            assertEquals("resultCode " + c[0], c[1], lastCode());
        }
        // values.get(1) is the second case's content (200040) only while each case makes exactly
        // one callback.
        assertEquals("UI 资源加载异常", values.get(1));

        // 103000 is the success answer: it maps to 6000 and the token comes back as the content.
        AuthRequest ok = request();
        ok.resultHolder.cmResult = new AuthResult("CM");
        new LoginTokenListener(auth, ok).onGetTokenComplete(0,
                new JSONObject().put("resultCode", 103000).put("token", "tk"));
        assertEquals(6000, lastCode());
        assertEquals("tk", values.get(values.size() - 1));
    }

    @Test
    public void chinaTelecomErrorsAndMissingCredentials() throws Exception {
        CtccAuth auth = CtccAuth.getInstance();
        // Two different telecom results both map to 2017; an unlisted result such as 1 gives 7001.
        int[][] cases = {{-20005, 2017}, {-6, 2017}, {30901, 6006}, {1, 7001}};
        for (int[] c : cases) {
            AuthRequest request = request();
            request.resultHolder.ctResult = new AuthResult("CT");
            new PreLoginResultListener(auth, request).onResult(new JSONObject().put("result", c[0]).toString());
            assertEquals("result " + c[0], c[1], lastCode());
        }

        // no app id or secret: the SDK is not asked, the request ends with 1 and the result says 2006
        AuthRequest request = request();
        CmccAuth.getInstance(app).getPhoneInfo(false, "", "", request, null);
        assertEquals(1, lastCode());
        // The CM result is filled in on the request even though this test never set cmResult
        // itself.
        assertEquals(2006, request.resultHolder.cmResult.code);
    }
}
