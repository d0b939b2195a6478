/*
 * Supplies two-colour gradient pairs from a fixed table of six pairs, either picked at random or
 * chosen by list position. Both methods rebuild the table on every call and return one of its
 * inner arrays.
 */
package com.ralmevia.queen.topic;

import android.graphics.Color;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.Random;

public class TopicColorUtil {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 随机返回渐变色组合
     *
     * @return 渐变色数组
     */
    public static int[] randomColorPair() {

        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 3016, new Class[0], int[].class);
        if (result.isSupported) {
            return (int[]) result.result;
        }


        final Random random = new Random();
        // nextInt(6) yields 0 to 5, which matches the six rows below, so the index is always in
        // range.
        final int rIndex = random.nextInt(6);

        final int[][] colorPairs = new int[][]{
                new int[]{Color.parseColor(""), Color.parseColor("")},
                new int[]{Color.parseColor(""), Color.parseColor("")},
                new int[]{Color.parseColor(""), Color.parseColor("")},
                new int[]{Color.parseColor(""), Color.parseColor("")},
                new int[]{Color.parseColor(""), Color.parseColor("")},
                new int[]{Color.parseColor(""), Color.parseColor("")},
        };

        // The table is rebuilt on each call, so a caller that changes the returned array does not
        // affect later results.
        return colorPairs[rIndex];
    }

    /**
     * 根据索引位置设置渐变色组合
     *
     * @param position 列表索引
     * @return 渐变色数组
     */
    public static int[] colorPairAt(int position) {

        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(position)}, null, changeQuickRedirect, true, 3017, new Class[]{Integer.class}, int[].class);
        if (result.isSupported) {
            return (int[]) result.result;
        }


        final int[][] colorPairs = new int[][]{
                new int[]{Color.parseColor(""), Color.parseColor("")},
                new int[]{Color.parseColor(""), Color.parseColor("")},
                new int[]{Color.parseColor(""), Color.parseColor("")},
                new int[]{Color.parseColor(""), Color.parseColor("")},
                new int[]{Color.parseColor(""), Color.parseColor("")},
                new int[]{Color.parseColor(""), Color.parseColor("")},
        };

        // Expects a position of zero or more, because % keeps the sign. Example: position 7 gives
        // 7 % 6 = 1, the second pair, so the colours repeat every six rows.
        final int rIndex = position % 6;
        return colorPairs[rIndex];
    }
}
