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
 * The share sheet a web page opens through its bridge (shareH5 without a type: every platform),
 * from the program's start: the mine tab's VIP detail row opens the page.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareSheetTest {

    @Test
    public void thePagesShareSheetOpensAndWeChatAnswersNotInstalled() throws Exception {
        ProfileTestSupport me = ProfileTestSupport.login("小白");
        me.server.settings("{\"mine_config\":{\"menu\":[{\"content\":\"会员详情\",\"link_url\":\"queen://?pname=vip_detail\"}]}}");
        QueenWebActivity page = (QueenWebActivity) ProfileTestSupport.openMineRow(ProfileTestSupport.startMain(), "会员详情");
        assertEquals(me.server.baseUrl() + "/VIP_DETAIL_LINK", page.getIntent().getStringExtra("web_url"));

        page.shareH5("{\"title\":\"会员\",\"content\":\"开通会员\",\"url\":\"" + me.server.baseUrl() + "/VIP_DETAIL_LINK\"}");
        ShareCommonDialog sheet = (ShareCommonDialog) ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        RecyclerView platforms = sheet.findViewById(R.id.share_platforms);
        assertEquals(5, platforms.getAdapter().getItemCount());
        // WeChat comes first
        ProfileTestSupport.tapItem(platforms, 0);
        ProfileTestSupport.waitFor(() -> "微信未安装".equals(ShadowToast.getTextOfLatestToast()));
    }
}
