package com.zaltatro.ktv.android.record.helper;

import android.os.Bundle;

import com.zaltatro.common.base.FragmentLauncher;
import com.zaltatro.ktv.android.common.constant.KtvIntent;
import com.zaltatro.ktv.android.freelysing.fragment.FreelySingMainFragment;
import com.zaltatro.ktv.android.record.activity.AccompanyPrepareFragment;
import com.zaltatro.ktv.android.record.activity.ChorusAccompanyPrepareFramgent;
import com.zaltatro.ktv.framework.common.entity.SongInfo;

/**
 * The way into recording: a song (or the arguments the record flow reads) opens the accompaniment
 * page, which downloads what the song needs and then opens the recorder; without a song the
 * a-cappella (free singing) page opens. The int the callers pass is where the recording was
 * started from; it goes to the record flow as "from_fragment_page".
 */
public class RecordLauncher {

    /** Where a song list row started recording ({@code SongDownloadAdapter.fromPage}). */
    public static final int PAGE_DEFAULT = 0;
    public static final int PAGE_1 = 1;
    public static final int PAGE_2 = 2;
    public static final int PAGE_3 = 3;
    public static final int PAGE_4 = 4;
    public static final int PAGE_5 = 5;

    /** Song lists of the song page that started recording (the guide's click statistics). */
    public static final int SOURCE_HOT = 1;
    public static final int SOURCE_RISE = 2;
    public static final int SOURCE_COMMEND_ONE = 3;
    public static final int SOURCE_COMMEND_TWO = 4;
    public static final int SOURCE_SEARCH_A = 5;
    public static final int SOURCE_SEARCH_B = 6;

    /** Pages that started recording. */
    public static final int FROM_SEARCH = 7;
    public static final int FROM_SPECIAL_SOURCE = 8;
    public static final int FROM_PLAY_OPUS = 9;
    public static final int FROM_DOWNLOAD = 10;
    public static final int FROM_TOPIC = 11;

    /** A song list's record button records the song alone (no chorus). */
    public static final int OPTION_TYPE_NORMAL = 0;

    /** "recordPracticeFrom": the practice was started from the downloaded songs. */
    public static final int PRACTICE_FROM_DOWNLOAD = 1;
    /** "recordPracticeFrom": the practice was started from the accompaniment page's practice tip. */
    public static final int PRACTICE_FROM_PREPARE = 2;

    private static final String KEY_FROM_PAGE = "from_fragment_page";

    /**
     * Opens the record flow with the arguments it reads (song, chorus opus, invite ...): a chorus opus
     * (recordChorusSongInfo) opens the chorus accompaniment page, as KtvBaseFragment.startRecord does.
     */
    public static void launch(Bundle args) {
        Bundle bundle = args == null ? new Bundle() : args;
        FragmentLauncher.startFragment(bundle.getParcelable(KtvIntent.recordChorusSongInfo) != null
                ? ChorusAccompanyPrepareFramgent.class : AccompanyPrepareFragment.class, bundle);
    }

    /** As {@link #launch(Bundle)}, telling the record flow where it was started from. */
    public static void launch(Bundle args, int fromPage) {
        Bundle bundle = args == null ? new Bundle() : args;
        bundle.putInt(KEY_FROM_PAGE, fromPage);
        launch(bundle);
    }

    /** Records {@code song}, started from {@code fromPage}. */
    public static void launch(SongInfo song, int fromPage) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(KtvIntent.songInfoExtra, song);
        launch(bundle, fromPage);
    }

    /** Records {@code song}; a practice run first opens the practice page of the record flow. */
    public static void launch(SongInfo song, boolean practice) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(KtvIntent.songInfoExtra, song);
        if (practice) {
            bundle.putInt("go_other_fragment", 1);
        }
        launch(bundle);
    }

    /** Nothing to record (neither a song nor a chorus opus was chosen): the flow stays closed. */
    public static void cancelRecord() {
    }

    /** Sings without a song: the a-cappella recorder. */
    public static void startCappella() {
        FragmentLauncher.startFragment(FreelySingMainFragment.class, new Bundle());
    }
}
