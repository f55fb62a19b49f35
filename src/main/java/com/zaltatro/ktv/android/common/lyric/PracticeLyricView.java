package com.zaltatro.ktv.android.common.lyric;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.zaltatro.framework.lyric.display.language.LyricLanguage;
import com.zaltatro.framework.lyric.parse.model.LyricLineType;
import com.zaltatro.framework.lyric3.KtvBaseLyricView;
import com.zaltatro.framework.lyric3.cell.LyricCell;
import com.zaltatro.ktv.android.protocol.kugou.entity.Section;
import com.zaltatro.ktv.android.record.event.ParamBusEvent;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * 练唱页的歌词：歌词分成段落（服务器给的段落，没有时每 SECTION_ROWS 行一段），选段落模式下选中一段练唱，
 * 选整首时从拖到的那行唱到结尾；也可以用选择线（KtvChooseLineView）框出几行。
 * 选择改变时发 ParamBusEvent 给练唱页：291 选段（开始、结束、段号、结束行号、是否不带动画），306 开始拖动，
 * 294 拖动结束（是否首次、是否恢复模式、所停行的开始时间），295 选择线位置（上、下），308 选择线显隐。
 */
public class PracticeLyricView extends KtvBaseLyricView {

    /** 拖动歌词时的回调。 */
    public interface OnKtvLyricSlidingListener {
        void onSlidingStart();

        void onSlidingStop(long rowBeginTime);
    }

    /** 服务器没有给段落时，每段的行数。 */
    private static final int SECTION_ROWS = 4;

    /** 选整首模式（由练唱页设）。 */
    public boolean selectAllMode;

    private final List<Section> sections = new ArrayList<>();
    private final int touchSlop;
    private OnKtvLyricSlidingListener slidingListener;
    private int selectSectionIndex = -1;
    private int selectStartCell = -1;
    private int selectEndCell = -1;
    private int editStartCell = -1;
    private int editEndCell = -1;
    private boolean inEdit;
    private boolean editing;
    private boolean freezeScroll;
    private boolean canTouch;
    private boolean canFling;
    private boolean needRenderInTouch = true;
    private boolean touching;
    private boolean dragging;
    private float lastTouchY;
    private float downY;
    private long firstPlayTime;
    private long playEnd = -1;

    public PracticeLyricView(Context context) {
        this(context, null);
    }

    public PracticeLyricView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnKtvLyricSlidingListener(OnKtvLyricSlidingListener listener) {
        this.slidingListener = listener;
    }

    public void setCellPadding(int left, int right) {
        setPadding(left, getPaddingTop(), right, getPaddingBottom());
        resetCells();
    }

    public void setCanFling(boolean canFling) {
        this.canFling = canFling;
    }

    public void setCanTouch(boolean canTouch) {
        this.canTouch = canTouch;
    }

    /** 手指拖动时是否照常绘制。 */
    public void setNeedRenderInTouch(boolean needRenderInTouch) {
        this.needRenderInTouch = needRenderInTouch;
    }

    public void setFirstPlayTime(long firstPlayTime) {
        this.firstPlayTime = firstPlayTime;
    }

    /** 选择线被按住时歌词不随播放滚动。 */
    public void setFreezeScroll(boolean freezeScroll) {
        this.freezeScroll = freezeScroll;
    }

    @Override
    public void setPlayTime(long playTime) {
        if (freezeScroll) {
            return;
        }
        if (!touching && !editing) {
            slideOffset = 0;
        }
        super.setPlayTime(playTime);
    }

    /** 歌词能显示的语言（歌词里有的行种类）。 */
    public List<LyricLanguage> getCanUseType() {
        List<LyricLanguage> types = new ArrayList<>();
        types.add(LyricLanguage.Origin);
        if (lyricData != null && lyricData.getLineTypes() != null) {
            for (LyricLineType type : lyricData.getLineTypes()) {
                LyricLanguage language = LyricLanguage.valueOf(type.name());
                if (!types.contains(language)) {
                    types.add(language);
                }
            }
        }
        return types;
    }

    // ---- 段落 ----

    /** 服务器给的段落。 */
    public void setDefaultSection(List<Section> tags) {
        sections.clear();
        sections.addAll(tags);
        selectInitial();
    }

    /** 没有段落：每 SECTION_ROWS 行一段。 */
    public void getSectionFail() {
        sections.clear();
        for (int i = 0; i < cells.size(); i += SECTION_ROWS) {
            LyricCell first = cells.get(i);
            LyricCell last = cells.get(Math.min(cells.size(), i + SECTION_ROWS) - 1);
            sections.add(new Section(first.getStartTime(), last.getStartTime() + last.getDuration()));
        }
        selectInitial();
    }

    private void selectInitial() {
        if (selectAllMode) {
            selectWhole(firstPlayTime, false);
        } else {
            selectDefault();
        }
    }

    public void setSelectAll(boolean selectAll) {
        selectAllMode = selectAll;
        if (selectAll) {
            selectWhole(firstPlayTime, false);
        }
    }

    /** 选段落模式：选中当前播放位置所在的段（没有时第一段）。 */
    public void selectDefault() {
        if (selectAllMode) {
            selectWhole(firstPlayTime, false);
            return;
        }
        int index = findSection(playTime);
        selectSection(index < 0 ? 0 : index, false);
    }

    /** 练唱页应用了第 index 段。 */
    public void setSelectSection(int index) {
        selectSectionIndex = index;
        if (index >= 0 && index < sections.size()) {
            Section section = sections.get(index);
            selectStartCell = findCellIndex(section.getStart());
            selectEndCell = findEndCellIndex(section.getEnd());
        }
        invalidate();
    }

    public int getSelectSectionIndex() {
        return selectSectionIndex;
    }

    /** 当前选中的时间段。 */
    public Section getSection() {
        if (selectStartCell < 0 || selectEndCell < 0 || cells.isEmpty()) {
            if (cells.isEmpty()) {
                return new Section(firstPlayTime, Integer.MAX_VALUE);
            }
            return new Section(cells.get(0).getStartTime(), cellEnd(cells.get(cells.size() - 1)));
        }
        return new Section(cells.get(selectStartCell).getStartTime(), cellEnd(cells.get(selectEndCell)));
    }

    public Section getSelectedSection() {
        return getSection();
    }

    /** 选中段最后一行的行号。 */
    public int getShowEndSectionIndex() {
        return selectEndCell >= 0 ? selectEndCell : cells.size() - 1;
    }

    private void selectSection(int index, boolean withoutAnim) {
        if (index < 0 || index >= sections.size()) {
            return;
        }
        setSelectSection(index);
        Section section = sections.get(index);
        postSection(section.getStart(), section.getEnd(), index, selectEndCell, withoutAnim);
    }

    private void selectWhole(long from, boolean withoutAnim) {
        if (cells.isEmpty()) {
            return;
        }
        selectSectionIndex = -1;
        LyricCell start = getCellByTime(from);
        selectStartCell = start.index;
        selectEndCell = cells.size() - 1;
        postSection(start.getStartTime(), cellEnd(cells.get(selectEndCell)), -1, selectEndCell, withoutAnim);
    }

    private void postSection(long start, long end, int index, int endCell, boolean withoutAnim) {
        EventBus.getDefault().post(new ParamBusEvent(291, new Object[]{start, end, index, endCell, withoutAnim}));
    }

    private int findSection(long time) {
        for (int i = 0; i < sections.size(); i++) {
            if (time >= sections.get(i).getStart() && time < sections.get(i).getEnd()) {
                return i;
            }
        }
        return -1;
    }

    private int findCellIndex(long time) {
        LyricCell cell = getCellByTime(time);
        return cell == null ? -1 : cell.index;
    }

    private int findEndCellIndex(long end) {
        int found = -1;
        for (LyricCell cell : cells) {
            if (cell.getStartTime() < end) {
                found = cell.index;
            }
        }
        return found;
    }

    private static long cellEnd(LyricCell cell) {
        return cell.getStartTime() + cell.getDuration();
    }

    /** 播放到 end 为止：之后的行变暗；resetStatus 时先清掉各行的演唱状态。 */
    public void setPlayEnd(long end, boolean resetStatus) {
        playEnd = end;
        for (LyricCell cell : cells) {
            if (cell.getStartTime() >= end) {
                cell.setSingStatus(-1);
            } else if (resetStatus || cell.getSingStatus() < 0) {
                cell.setSingStatus(0);
            }
        }
        invalidate();
    }

    // ---- 选择线 ----

    public void startEdit() {
        editing = true;
    }

    /** 选择线停下：框中的行成为选段。 */
    public void stopEdit() {
        editing = false;
        if (editStartCell < 0 || editEndCell < editStartCell) {
            return;
        }
        selectSectionIndex = -1;
        selectStartCell = editStartCell;
        selectEndCell = editEndCell;
        postSection(cells.get(editStartCell).getStartTime(), cellEnd(cells.get(editEndCell)), -1, editEndCell, false);
    }

    public void cancelEdit() {
        editing = false;
        editStartCell = -1;
        editEndCell = -1;
    }

    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
    }

    public boolean isInEdit() {
        return inEdit;
    }

    /** 选择线上下边（视图内 y）之间的行成为所框的行。 */
    public void setEditRange(float top, float bottom) {
        editStartCell = -1;
        editEndCell = -1;
        float scroll = getContentScroll();
        for (LyricCell cell : cells) {
            float y = cell.top - scroll;
            float centre = y + cell.height / 2f;
            if (centre >= top && centre <= bottom) {
                if (editStartCell < 0) {
                    editStartCell = cell.index;
                }
                editEndCell = cell.index;
            }
        }
    }

    public LyricCell getStartEditCellView() {
        return getCell(editStartCell);
    }

    /** 滚到 time 所在的行。 */
    public void scrollTo(String reason, long time) {
        LyricCell target = getCellByTime(time);
        LyricCell current = getCellByTime(playTime);
        if (target != null && current != null) {
            slideOffset = current.top - target.top;
            invalidate();
        }
    }

    public void finishDrag() {
        dragging = false;
    }

    /** 选择线向上最多到第一行。 */
    public int getLimitTop(int rectHeight) {
        if (cells.isEmpty()) {
            return 0;
        }
        return (int) Math.max(0, cells.get(0).top - getContentScroll() - rectHeight / 2f);
    }

    /** 选择线向下最多到最后一行。 */
    public int getLimitBottom(int rectHeight) {
        if (cells.isEmpty()) {
            return getHeight();
        }
        LyricCell last = cells.get(cells.size() - 1);
        return (int) Math.min(getHeight() - rectHeight, last.top + last.height - getContentScroll() - rectHeight / 2f);
    }

    /** 当前行在视图里的 y。 */
    public float getCellRectLocationInView() {
        LyricCell current = getCellByTime(playTime);
        return current == null ? 0 : current.top - getContentScroll();
    }

    public float getCellRectHeight() {
        LyricCell current = getCellByTime(playTime);
        return current == null ? getNormalCellHeight() : current.height;
    }

    /** 内容滚过的距离（0 为第一行在停放位置）。 */
    public int getScrollOffset() {
        return (int) Math.max(0, getContentScroll() + (cells.isEmpty() ? 0 : getAnchorY(cells.get(0)) - cells.get(0).top));
    }

    /** 清掉选择线所框的行并藏起选择线。 */
    public void resetSelection() {
        editStartCell = -1;
        editEndCell = -1;
        EventBus.getDefault().post(new ParamBusEvent(308, null).setObj(Boolean.FALSE));
    }

    private float getContentScroll() {
        LyricCell current = getCellByTime(playTime);
        if (current == null) {
            return 0;
        }
        return current.top - getAnchorY(current) - slideOffset;
    }

    // ---- 手指拖动 ----

    public boolean isTouching() {
        return touching;
    }

    public boolean isDragging() {
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!canTouch || freezeScroll || cells.isEmpty()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touching = true;
                downY = event.getY();
                lastTouchY = downY;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.abs(event.getY() - downY) > touchSlop) {
                    dragging = true;
                    EventBus.getDefault().post(new ParamBusEvent(306, new Object[0]));
                    if (slidingListener != null) {
                        slidingListener.onSlidingStart();
                    }
                }
                if (dragging) {
                    slideOffset += event.getY() - lastTouchY;
                    if (needRenderInTouch) {
                        invalidate();
                    }
                }
                lastTouchY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touching = false;
                if (dragging) {
                    onSlideEnd();
                } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                    performClick();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /** 松手：停在停放位置的那一行成为新的起点，并显示该行所在的选段。 */
    private void onSlideEnd() {
        float anchorContentY = getContentScroll() + (cells.isEmpty() ? 0 : getAnchorY(cells.get(0)));
        LyricCell stopped = cells.get(0);
        for (LyricCell cell : cells) {
            if (cell.top <= anchorContentY) {
                stopped = cell;
            }
        }
        dragging = false;
        EventBus.getDefault().post(new ParamBusEvent(294, new Object[]{false, true, stopped.getStartTime()}));
        if (slidingListener != null) {
            slidingListener.onSlidingStop(stopped.getStartTime());
        }
        if (selectAllMode) {
            selectWhole(stopped.getStartTime(), true);
        } else {
            int index = findSection(stopped.getStartTime());
            selectSection(index < 0 ? 0 : index, true);
        }
        float scroll = getContentScroll();
        LyricCell end = getCell(selectEndCell);
        if (end != null) {
            EventBus.getDefault().post(new ParamBusEvent(295, new Object[]{(int) (stopped.top - scroll), (int) (end.top + end.height - scroll)}));
        }
        EventBus.getDefault().post(new ParamBusEvent(308, null).setObj(Boolean.TRUE));
    }
}
