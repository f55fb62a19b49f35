package com.dalvatec.record.video;

import static org.junit.Assert.assertEquals;

import com.dalvatec.database.DalvatecProvider;
import com.dalvatec.record.video.entity.DraftBoxInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * Saving a video to the draft box keeps it for its user, newest first, until it is deleted.
 */
@RunWith(RobolectricTestRunner.class)
public class DraftBoxDaoTest {

    private static DraftBoxInfo draft(String userId, String key, long createAt) {
        DraftBoxInfo info = new DraftBoxInfo();
        info.userId = userId;
        info.key = key;
        info.createAt = createAt;
        info.path = "/drafts/" + key;
        return info;
    }

    @Test
    public void draftsAreListedPerUserNewestFirstUntilDeleted() {
        Robolectric.setupContentProvider(DalvatecProvider.class, DalvatecProvider.AUTHORITY);
        DraftBoxDao.insert(draft("7", "old", 1000));
        DraftBoxDao.insert(draft("7", "new", 2000));
        DraftBoxDao.insert(draft("8", "other", 3000));

        List<DraftBoxInfo> drafts = DraftBoxDao.getDrafts("7");
        assertEquals(2, drafts.size());
        assertEquals("new", drafts.get(0).key);
        assertEquals("/drafts/new", drafts.get(0).path);

        DraftBoxDao.delete(drafts.get(0));
        drafts = DraftBoxDao.getDrafts("7");
        assertEquals(1, drafts.size());
        assertEquals("old", drafts.get(0).key);
    }
}
