/*
 * Holds an in-memory list of letter entries plus one list-response entity for the letter list
 * model. Callers can replace the list with setLetterList, append pages with addLetterList, or edit
 * it in place. Marking entries read sets read_status to 1 on their letter. Removal works by
 * position, by sender uid, or clears everything. getLetterId reads the last entry's letter id, and
 * getLetterList hands out the live list itself, so changes made here and by whoever holds that
 * list are seen by both. Most mutators first offer the call to PatchProxy and skip their own body
 * when it reports the call as supported.
 */
package com.ralmevia.queen.notes.model;

import com.ralmevia.queen.notes.a.LetterContract;
import com.ralmevia.queen.notes.entity.SmallLetterEntity;
import com.ralmevia.queen.notes.entity.SmallLetterListEntity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * @描述: 信件列表内存缓存
 */
public class LetterCache implements LetterContract.LetterListModel {

    /**
     * Patch hook passed to each PatchProxy.proxy call below.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private SmallLetterListEntity listEntity;

    /**
     * Starts as an empty list, and setLetterList never stores null, so the methods below begin
     * with a usable list.
     */
    private List<SmallLetterEntity> letters = new ArrayList<>();

    /**
     * 获取LetterListEntity 数据
     * @return LetterListEntity
     */
    @Override
    public SmallLetterListEntity getLetterListEntity() {
        return listEntity;
    }

    /**
     * 设置LetterListEntity 数据
     * @param listEntity LetterListEntity
     */
    @Override
    public void setLetterListEntity(final SmallLetterListEntity listEntity) {
        this.listEntity = listEntity;
    }

    /**
     * 设置信件列表，为null时保留原列表
     * @param letters 信件列表
     */
    @Override
    public void setLetterList(List<SmallLetterEntity> letters) {

        if (letters != null) {

            // Keeps the caller's list object, not a copy, so later appends, removals and clears
            // change that same list.
            this.letters = letters;
        }
    }


    /**
     * 清空信件列表
     */
    @Override
    public void clearSelection() {
        // When the patch reports the call as supported, it has already handled the call and this
        // body is skipped; the same check opens the other mutators.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3399, new Class[0], Void.class).isSupported) {
            return;
        }
        this.letters.clear();
    }

    /**
     * 添加到信件列表
     * @param letters 信件列表
     */
    @Override
    public void addLetterList(List<SmallLetterEntity> letters) {
        if (PatchProxy.proxy(new Object[]{letters}, this, changeQuickRedirect, false, 3400, new Class[]{List.class}, Void.class).isSupported) {
            return;
        }
        if (letters != null) {
            // A null page is ignored and an empty one adds nothing; new entries keep their order
            // and go after those already held.
            this.letters.addAll(letters);
        }
    }

    /**
     * 将指定位置的信件标记为已读
     * @param idx 位置
     */
    @Override
    public void selectLetter(int idx) {
        if (PatchProxy.proxy(new Object[]{new Integer(idx)}, this, changeQuickRedirect, false, 3401, new Class[]{Integer.class}, Void.class).isSupported) {
            return;
        }

        // Positions at or past the end are ignored: with 3 entries, idx 3 returns without change.
        if (letters == null || letters.size() <= idx) {
            return;
        }

        SmallLetterEntity entity = letters.get(idx);
        // Only the inner letter's read_status changes; an entry without a letter is left as is.
        if (entity.letter != null) {
            entity.letter.read_status = 1;
        }
    }

    /**
     * 将全部信件标记为已读
     */
    @Override
    public void selectAll() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3402, new Class[0], Void.class).isSupported) {
            return;
        }
        if (letters == null) {
            return;
        }
        // Marks every entry that carries a letter and skips the ones that don't.
        for (SmallLetterEntity entity : letters) {
            if (entity.letter != null) {
                entity.letter.read_status = 1;
            }
        }
    }

    /**
     * 移除指定位置的信件
     * @param idx 位置
     */
    @Override
    public void deselectLetter(int idx) {
        if (PatchProxy.proxy(new Object[]{new Integer(idx)}, this, changeQuickRedirect, false, 3403, new Class[]{Integer.class}, Void.class).isSupported) {
            return;
        }
        if (letters == null || letters.size() <= idx) {
            return;
        }
        // idx is an int, so this is List.remove(int) and drops the entry at that position; later
        // entries shift down by one.
        letters.remove(idx);
    }

    /**
     * 移除该用户的全部信件
     */
    @Override
    public void toggleLetter(int uid) {
        if (PatchProxy.proxy(new Object[]{new Integer(uid)}, this, changeQuickRedirect, false, 3404, new Class[]{Integer.class}, Void.class).isSupported) {
            return;
        }
        if (letters == null || letters.size() <= 0) {
            return;
        }
        // Removing through the iterator rather than the list avoids a
        // ConcurrentModificationException while scanning; entries that are null or lack user_info
        // never match and stay.
        Iterator<SmallLetterEntity> iterator = letters.iterator();
        while (iterator.hasNext()) {
            SmallLetterEntity entity = iterator.next();
            // Every matching entry goes, not just the first: entries from uids 7, 9, 7 with uid 7
            // leave only the uid 9 entry.
            if (entity != null && entity.user_info != null && entity.user_info.uid == uid) {
                iterator.remove();
            }
        }
    }

    /**
     * 获取列表中最后一封信件的id，没有时返回0
     * @return 信件id
     */
    @Override
    public long getLetterId() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3405, new Class[0], Long.class);
        if (result.isSupported) {
            return ((Number) result.result).longValue();
        }
        if (letters == null || letters.size() == 0) {
            return 0;
        }
        // Takes the last entry: for entries with letter ids 120, 118, 117 this returns 117.
        SmallLetterEntity entity = letters.get(letters.size() - 1);

        // A null last entry, or one with no letter, also gives 0, the same result as an empty
        // list.
        if (entity == null || entity.letter == null) {
            return 0;
        }

        return entity.letter.letter_id;
    }

    /**
     * 获取信件列表
     * @return 信件列表
     */
    @Override
    public List<SmallLetterEntity> getLetterList() {
        // Returns the live list, not a copy, so callers can change the cache through it.
        return letters;
    }

    /**
     * 清空信件列表
     */
    @Override
    public void deselectAll() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3406, new Class[0], Void.class).isSupported) {
            return;
        }
        if (letters == null) {
            return;
        }
        // Same effect as clearSelection.
        letters.clear();
    }

}
