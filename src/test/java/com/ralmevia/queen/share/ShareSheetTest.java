package com.ralmevia.queen.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;

import com.ralmevia.queen.base.QueenWebActivity;
import com.ralmevia.queen.profile.ProfileTestSupport;
import com.wellara.assassin.R;
import com.wellara.assassin.share.view.ShareCommonDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The share sheet a web page opens through its bridge, from the program's start: the mine tab's
 * VIP detail row opens the page.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareSheetTest {

    private static QueenWebActivity openPage(ProfileTestSupport me) throws Exception {
        me.server.settings(ProfileTestSupport.mineMenu("会员详情", "vip_detail"));
        QueenWebActivity page = (QueenWebActivity) ProfileTestSupport.openMineRow(ProfileTestSupport.startMain(), "会员详情");
        // The VIP detail row opens the page at the server's base URL plus /VIP_DETAIL_LINK.
        assertEquals(me.server.baseUrl() + "/VIP_DETAIL_LINK", page.getIntent().getStringExtra("web_url"));
        return page;
    }

    /** Taps the sheet's platform at position once it lists five, and waits for that toast. */
    private static void tapPlatform(int position, String toast) throws Exception {
        ShareCommonDialog sheet = (ShareCommonDialog) ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        RecyclerView platforms = sheet.findViewById(R.id.share_platforms);
        // The platforms fill in after the sheet shows; the tap waits until all five are listed, so
        // the position points at the intended platform.
        ProfileTestSupport.waitFor(() -> platforms.getAdapter() != null && platforms.getAdapter().getItemCount() == 5);
        ProfileTestSupport.tapItem(platforms, position);
        // The tapped app is not installed in the test environment, so the tap ends in its
        // not-installed toast.
        ProfileTestSupport.waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void thePagesShareSheetOpensAndWeChatAnswersNotInstalled() throws Exception {
        ProfileTestSupport me = ProfileTestSupport.login("小白");
        QueenWebActivity page = openPage(me);
        // shareH5 without a type: every platform, with the page's own content
        page.shareH5("{\"title\":\"会员\",\"content\":\"开通会员\",\"url\":\"" + me.server.baseUrl() + "/VIP_DETAIL_LINK\"}");
        // WeChat comes first
        tapPlatform(0, "微信未安装");
    }

    @Test
    public void theShareButtonsSheetListsTheOperatorsPlatformsAndQqAnswersNotInstalled() throws Exception {
        ProfileTestSupport me = ProfileTestSupport.login("小黑");
        // Five platforms in this order put QQ at position 1.
        me.server.settings("{\"share_info\":{\"0\":{\"share_url\":\"https://share.example/app\",\"type\":\"h5\",\"tips\":["
                + "{\"type\":\"wechat\"},{\"type\":\"qq\"},{\"type\":\"wxfriends\"},{\"type\":\"qqzone\"},{\"type\":\"weibo\"}]}}}");
        openPage(me).showShare();
        // QQ comes second
        tapPlatform(1, "QQ未安装");
    }
}
