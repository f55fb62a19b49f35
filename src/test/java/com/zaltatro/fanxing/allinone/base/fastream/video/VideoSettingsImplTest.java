package com.zaltatro.fanxing.allinone.base.fastream.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.zaltatro.fanxing.allinone.base.fastream.entity.VideoSetting;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class VideoSettingsImplTest {

    /** A level offering no streams (so no default protocol either) refuses the change and leaves the setting as it was. */
    @Test
    public void aProtocolWithNoStreamsIsNotApplied() {
        VideoSetting setting = new VideoSetting();
        setting.setBitrateList(new ArrayList<Integer>());
        setting.setProtocol(2);
        assertFalse(new VideoSettingsImpl().changeVideoSetting(setting, 1, 0, 5, 7));
        assertEquals(2, setting.getProtocol());
    }
}
