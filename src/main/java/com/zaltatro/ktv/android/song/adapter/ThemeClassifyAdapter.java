/*
 * Flattens a ThemeClassifyTagList into one list of ThemeItem rows and renders each row with the
 * renderer that accepts its view type. buildItems puts at most one recommend row first, holding up
 * to nine tags, then adds a title row and one row per auxiliary tag for each major tag that has
 * auxiliary tags. All three renderers call bindItem, which branches on the view type; the
 * recommend row fills nine fixed slots and reports taps on them to the listener set through
 * setOnThemeTagClickListener. setData must run before getItemViewType can return real types.
 */
package com.zaltatro.ktv.android.song.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zaltatro.android.R;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.skinpro.manager.SkinManager2;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.dto.sing.song.newsongs.ClassifyTagInfo;
import com.zaltatro.dto.sing.song.newsongs.MajorTagInfo;
import com.zaltatro.dto.sing.song.newsongs.ThemeClassifyTagList;
import com.zaltatro.ktv.android.common.adapter.recycler.BaseRecyclerAdapter;
import com.zaltatro.ktv.android.common.adapter.recycler.item.ItemRenderer;
import com.zaltatro.ktv.android.common.adapter.recycler.holder.ViewHolder;
import com.zaltatro.ktv.android.common.helper.ImageUrlUtils;
import com.zaltatro.ktv.framework.common.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 主题分类适配器
 */
public class ThemeClassifyAdapter extends BaseRecyclerAdapter<ThemeClassifyAdapter.ThemeItem> {

    /**
     * Rows from the last setData call; getItemViewType reads them and needs the same list that the
     * base adapter holds.
     */
    private List<ThemeItem> items;

    private static final int TYPE_TITLE = 0;
    private static final int TYPE_AUXILIARY_TAGS = 1;
    private static final int TYPE_RECOMMEND = 2;
    
    private Drawable tagBackground;
    
    public ThemeClassifyAdapter(Context context) {
        super(context);
        addRenderer(new TitleItemDelegate());
        addRenderer(new AuxiliaryTagDelegate());
        addRenderer(new RecommendDelegate());
    }
    
    /**
     * classifyList must be non-null, since buildItems reads from it directly; the built list is
     * stored here and then handed to the base setData overload.
     */
    public void setData(ThemeClassifyTagList classifyList){
        items = buildItems(classifyList);
        setData(items);
    }
    
    @Override
    public int getItemViewType(int position) {
        // Before any data is set, every position reports the title type.
        if(items == null){
            return TYPE_TITLE;
        }
        return items.get(position).viewType;
    }
    
    
    private List<ThemeItem> buildItems(ThemeClassifyTagList classifyList){
        List<MajorTagInfo> tags = classifyList.getTags();
        List<ClassifyTagInfo> recommendTags = classifyList.getRecommendTags();
        ArrayList<ThemeItem> items = new ArrayList<ThemeItem>();
        
        if(!CollectionUtils.isEmpty(recommendTags)){
            // Every recommend tag is visited but only the first nine are kept, matching the nine
            // slots bound in bindRecommendItems; e.g. 12 tags give a row of 9.
            List<ClassifyTagInfo> recommendItems = new ArrayList<ClassifyTagInfo>(9);
            int max = 9;
            for(int i=0; i<recommendTags.size(); i++){
                ClassifyTagInfo item = recommendTags.get(i);
                if(i < max){
                    recommendItems.add(item);
                }
            }
            // The list is still empty at this point, so inserting at 0 simply makes the recommend
            // row the first row.
            items.add(0, new ThemeItem(TYPE_RECOMMEND, recommendItems));
        }
        
        if(!CollectionUtils.isEmpty(tags)){
            for(int i=0; i<tags.size(); i++){
                MajorTagInfo major = tags.get(i);
                // Null majors and majors without auxiliary tags add nothing, not even a title, so
                // a title never appears without tags under it.
                if(major == null){
                    continue;
                }
                List<ClassifyTagInfo> auxTags = major.getAuxiliaryTags();
                if(CollectionUtils.isEmpty(auxTags)){
                    continue;
                }
                items.add(new ThemeItem(TYPE_TITLE, major.getMajorName()));
                for(int j=0; j<auxTags.size(); j++){
                    items.add(new ThemeItem(TYPE_AUXILIARY_TAGS, auxTags.get(j)));
                }
            }
        }
        return items;
    }
    
    protected void bindItem(ViewHolder viewHolder, final ThemeItem item, int position){
        if(item == null){
            return;
        }
        if(item.viewType == TYPE_TITLE){
            TextView type_name = (TextView) viewHolder.getView(R.id.ktv_theme_type_name);
            type_name.setText(item.title);
        } else if(item.viewType == TYPE_AUXILIARY_TAGS){
            final TextView type_name = (TextView) viewHolder.getView(R.id.ktv_theme_type_name);
            // Three tags fit per line: screen width less 19dp, split in three, e.g. (1080 - 57)/3
            // = 341 px at 3 px per dp.
            type_name.setWidth((CommonUtils.getScreenWidth(mContext) - CommonUtils.dpToPx(mContext, 19f))/3);
            // A row built with a null tag shows an empty name.
            type_name.setText(item.tagInfo != null ? item.tagInfo.getTagName() : "");
        } else if(item.viewType == TYPE_RECOMMEND){
            bindRecommendItems(viewHolder, item, position);
        }
    }
    
    /**
     * Slot views of the most recently bound recommend row, rebuilt from the holder on every bind.
     */
    private RelativeLayout[] recItemLayouts;
    private ImageView recImageViews[];
    private TextView recTextViews[];
    private void bindRecommendItems(ViewHolder viewHolder, ThemeItem item, int position){
        //绑定
        recTextViews = new TextView[9];
        recImageViews = new ImageView[9];
        recItemLayouts = new RelativeLayout[9];
        recItemLayouts[0] = (RelativeLayout) viewHolder.getView(R.id.ktv_rec_item1);
        recItemLayouts[1] = (RelativeLayout) viewHolder.getView(R.id.ktv_rec_item2);
        recItemLayouts[2] = (RelativeLayout) viewHolder.getView(R.id.ktv_rec_item3);
        recItemLayouts[3] = (RelativeLayout) viewHolder.getView(R.id.ktv_rec_item4);
        recItemLayouts[4] = (RelativeLayout) viewHolder.getView(R.id.ktv_rec_item5);
        recItemLayouts[5] = (RelativeLayout) viewHolder.getView(R.id.ktv_rec_item6);
        recItemLayouts[6] = (RelativeLayout) viewHolder.getView(R.id.ktv_rec_item7);
        recItemLayouts[7] = (RelativeLayout) viewHolder.getView(R.id.ktv_rec_item8);
        recItemLayouts[8] = (RelativeLayout) viewHolder.getView(R.id.ktv_rec_item9);
        final View bottomView = viewHolder.getView(R.id.ktv_theme_rec_bottom_layout);
        // Every slot starts invisible because a reused holder may still show tags from an earlier,
        // longer list; only slots that get a tag are made visible again below.
        for(int i=0; i<9; i++){
            recTextViews[i] = (TextView) recItemLayouts[i].findViewById(R.id.ktv_theme_type_name);
            recImageViews[i] = (ImageView) recItemLayouts[i].findViewById(R.id.ktv_iv_theme_type_img);
            recItemLayouts[i].setVisibility(View.INVISIBLE);//每次绑定前先设置不可见，再具体设置
        }
        
        List<ClassifyTagInfo> tags = item.tags;//引导项
        if(!CollectionUtils.isEmpty(tags)){
            // The bottom layout shows only when a sixth tag exists: 5 tags hide it, while 6 or
            // more show it.
            if(tags.size() <= 5){
                bottomView.setVisibility(View.GONE);
            } else {
                bottomView.setVisibility(View.VISIBLE);
            }
            
            for(int i=0; i<tags.size(); i++){
                final ClassifyTagInfo tag = tags.get(i);
                if(tag == null){
                    return;
                }
                
                recItemLayouts[i].setVisibility(View.VISIBLE);
                String img = tag.getTagImg();
                // The first slot loads the large image variant and the others load the small one.
                final String url = (i == 0 ? ImageUrlUtils.getLargeImageUrl(img) : ImageUrlUtils.getSmallImageUrl(img));
                recTextViews[i].setText(tag.getTagName());
                
                // The skin drawable serves as background, placeholder and error image alike, so a
                // failed load still shows the skin line.
                tagBackground = SkinManager2.getInstance().getDrawable("skin_bold_line", R.drawable.skin_bold_line);
                recImageViews[i].setBackgroundDrawable(tagBackground);
                Glide.with(mContext).load(url).placeholder(tagBackground).error(tagBackground).into(recImageViews[i]);
                
                // Each listener captures its own final tag, so a tap reports the tag bound to that
                // slot.
                recItemLayouts[i].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            DataCollector.getInstance().trackClick(view);
                        } catch (Throwable e) {}
                        notifyTagClick(view);
                    }
                    
                    private void notifyTagClick(View view){
                        // Taps made before a listener is set are tracked but otherwise ignored.
                        if(listener != null){
                            listener.onTagClick(tag);
                        }
                    }
                    
                });
            }
        }
    }
    
    private OnThemeTagClickListener listener;
    
    public void setOnThemeTagClickListener(OnThemeTagClickListener listener){
        this.listener = listener;
    }
    
    
    /**
     * Only auxiliary tag rows count as non-header; recommend and title rows are treated as
     * headers.
     */
    protected boolean isNotHeaderType(int viewType) {
        return !(viewType == TYPE_RECOMMEND ||  viewType == TYPE_TITLE);
    }



    /**
     * Each renderer claims one view type through accept and supplies its own layout, while
     * rendering is shared through bindItem.
     */
    class TitleItemDelegate implements ItemRenderer<ThemeItem>{
        @Override
        public int getLayoutId() {
            return R.layout.ktv_theme_title_item;
        }

        @Override
        public void render(ViewHolder viewholder, ThemeItem item, int position) {
            bindItem(viewholder, item, position);
        }

        @Override
        public boolean accept(ThemeItem item, int position) {
            return item.viewType == TYPE_TITLE;
        }
    }
    
    class AuxiliaryTagDelegate implements ItemRenderer<ThemeItem>{
        @Override
        public int getLayoutId() {
            return R.layout.ktv_theme_major_item;
        }

        @Override
        public void render(ViewHolder viewholder, ThemeItem item, int position) {
            bindItem(viewholder, item, position);
        }

        @Override
        public boolean accept(ThemeItem item, int position) {
            return item.viewType == TYPE_AUXILIARY_TAGS;
        }
        
    }
    
    class RecommendDelegate implements ItemRenderer<ThemeItem>{
        @Override
        public int getLayoutId() {
            return R.layout.ktv_theme_classify_recommend_layout;
        }

        @Override
        public void render(ViewHolder viewholder, ThemeItem item, int position) {
            bindItem(viewholder, item, position);
        }

        @Override
        public boolean accept(ThemeItem item, int position) {
            return item.viewType == TYPE_RECOMMEND;
        }
        
    }
    
    /**
     * Which field is filled depends on the constructor: title for title rows, tagInfo for
     * auxiliary tag rows and tags for the recommend row; the other fields stay null.
     */
    public static class ThemeItem{
        public  int viewType;
        public  String title;
        public  ClassifyTagInfo tagInfo;
        public  List<ClassifyTagInfo> tags;
        
        public ThemeItem(int viewType, String title){
            this.viewType = viewType;
            this.title = title;
        }
        
        public ThemeItem(int viewType, ClassifyTagInfo tag){
            this.viewType = viewType;
            this.tagInfo = tag;
        }
        
        public ThemeItem(int viewType, List<ClassifyTagInfo> tags){
            this.viewType = viewType;
            this.tags = tags;
        }
    }
    
    public interface OnThemeTagClickListener{
        public void onTagClick(ClassifyTagInfo item);
    }
}
