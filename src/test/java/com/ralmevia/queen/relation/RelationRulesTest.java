package com.ralmevia.queen.relation;

import static org.junit.Assert.assertEquals;

import com.ralmevia.common.user.entity.UserInfoEntity;
import com.ralmevia.queen.relation.adapter.AddMineListAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/**
 * Paging the users who added me: the next page starts after the rows loaded, and a first page
 * replaces them.
 */
@RunWith(RobolectricTestRunner.class)
public class RelationRulesTest {

    @Test
    public void theNextPageStartsAfterTheLoadedRows() {
        // The offset is the number of rows held: 2 after setData, 5 after adding 3, and back to 1
        // when setData replaces them. A null page adds nothing and does not throw.
        AddMineListAdapter adapter = new AddMineListAdapter();
        adapter.setData(Arrays.asList(new UserInfoEntity(), new UserInfoEntity()));
        assertEquals(2, adapter.getOffset());
        adapter.addData(Arrays.asList(new UserInfoEntity(), new UserInfoEntity(), new UserInfoEntity()));
        assertEquals(5, adapter.getOffset());
        adapter.setData(Arrays.asList(new UserInfoEntity()));
        assertEquals(1, adapter.getOffset());
        adapter.addData(null);
        assertEquals(1, adapter.getItemCount());
    }
}
