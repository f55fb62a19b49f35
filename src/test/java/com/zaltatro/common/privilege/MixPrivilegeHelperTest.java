package com.zaltatro.common.privilege;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.config.MainConfigManager;
import com.zaltatro.common.musicfees.mediastore.entity.ViperAtomsController;
import com.zaltatro.common.playbackfees.privilege.entity.FeeInfo;
import com.zaltatro.common.playbackfees.privilege.entity.FeeRequestEntry;
import com.zaltatro.common.playbackfees.privilege.entity.FeeRequestType;
import com.zaltatro.ktv.framework.common.http.LocalServer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

/** A mixed batch is asked for in two requests (songs, programs) and merged back in order. */
@RunWith(RobolectricTestRunner.class)
public class MixPrivilegeHelperTest {

    @Rule
    public final LocalServer server = new LocalServer().answer("/privilege",
            "{\"status\":1,\"data\":[{\"fee_flag\":1},{\"fee_flag\":2}]}");

    @Before
    public void setUp() {
        MainConfigManager.getInstance().setConfigValue(new ConfigKey("common.fee_privilege_url"),
                "http://fee.example/privilege");
    }

    private static List<FeeRequestEntry> batch() {
        Gson gson = new Gson();
        return Arrays.asList(gson.fromJson("{hash:'m1'}", FeeRequestEntry.class),
                gson.fromJson("{hash:'p1',program:true}", FeeRequestEntry.class),
                gson.fromJson("{hash:'m2'}", FeeRequestEntry.class));
    }

    @Test
    public void songsAndProgramsAreAskedApartAndMergedInOrder() {
        FeeInfo info = MixPrivilegeHelper.getMixPrivilege(FeeRequestType.PLAY, "fo", 0, batch(), 0,
                new ViperAtomsController());
        String music = server.requests.get(0);
        String program = server.requests.get(1);
        assertTrue(music, music.contains("m1") && music.contains("m2") && !music.contains("p1"));
        assertTrue(program, program.contains("p1") && program.contains("\"program\":1"));
        assertEquals(3, info.getAtoms().size());
        assertEquals("112", "" + info.getAtoms().get(0).getFeeFlag() + info.getAtoms().get(1).getFeeFlag()
                + info.getAtoms().get(2).getFeeFlag());
    }

    @Test
    public void noAnswerGivesNoResult() {
        server.answer("/privilege", null);
        assertNull(MixPrivilegeHelper.getMixPrivilege(FeeRequestType.PLAY, "fo", 0, batch(), 0,
                new ViperAtomsController()));
    }
}
