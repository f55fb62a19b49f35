/*
 * Manages the image section of a share screen. It shows the selected photos in a grid with a
 * trailing add slot, opens a storage permission request from the add view, and offers a bottom
 * dialog that leads to a phone album picker or a song album picker. Selections made in those
 * pickers arrive as an ImagesChangedEvent, which replaces the local list before refreshGrid
 * renders it. Removals from the grid are posted back as a RemoveImageEvent. Before a picker opens,
 * the current selection is copied into ImageAlbumManager. Tapping an image hands the list and
 * index to ImageSelectionStore and opens a pager.
 */
package com.zaltatro.ktv.android.share;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.common.config.MainConfigManager;
import com.zaltatro.common.dialog8.listbottom.BottomListDialog;
import com.zaltatro.common.permission.KGCommonRational;
import com.zaltatro.common.permission.KGPermission;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.widget.LimitedGridView;
import com.zaltatro.ktv.analytics.AppStatHelper;
import com.zaltatro.ktv.android.album.adapter.ImagePickerAdapter;
import com.zaltatro.ktv.android.album.activity.KSongMultiSelectAlbumFragment;
import com.zaltatro.ktv.android.album.activity.MobileAlbumFragment;
import com.zaltatro.ktv.android.album.activity.ShareImagesViewPagerFragment;
import com.zaltatro.ktv.android.album.entity.AlbumPhoto;
import com.zaltatro.ktv.android.album.manager.ImageAlbumManager;
import com.zaltatro.ktv.android.album.manager.ImageSelectionStore;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.common.delegate.KtvBaseDelegate;
import com.zaltatro.ktv.android.share.event.ImagesChangedEvent;
import com.zaltatro.ktv.android.share.event.RemoveImageEvent;
import com.zaltatro.ktv.framework.common.util.CollectionUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class ImagePickerDelegate extends KtvBaseDelegate implements View.OnClickListener {
    private LimitedGridView gridView;
    private View addView;
    private View emptyView;
    private ImagePickerAdapter imageAdapter;
    private BottomListDialog pickerDialog;
    private TextView hintView;
    /**
     * Upper bound for the add slot: refreshGrid appends the blank placeholder only while fewer
     * than this many images are selected.
     */
    private int maxCount = 9;
    /**
     * Cleared and refilled in place rather than replaced, and getSelectedImages returns this same
     * list, so callers holding it see later changes.
     */
    private ArrayList<AlbumPhoto> selectedImages = new ArrayList<>();
    private ImagePickerListener pickerListener;
    /**
     * When true, the pager is opened with page_from 4 instead of 2, and both pickers receive
     * max_pic_num 3.
     */
    private boolean limitedMode = false;

    /**
     * initViews must run before bindAdapter, because bindAdapter uses addView and imageAdapter,
     * which initViews creates. updateEmptyHint then sets the empty view from config.
     */
    public ImagePickerDelegate(KtvBaseFragment fragment, View rootView) {
        super(fragment);
        initViews(rootView);
        bindAdapter();
        updateEmptyHint();
    }

    private void initViews(View rootView) {
        // The grid is two thirds of the screen width, e.g. 1080 px gives 720 px. It is applied
        // only when positive, so a zero width leaves the layout's own width.
        int ktvExtraPicLayoutWidth = DeviceUtils.getScreenWidth(activity) * 2 / 3;
        emptyView = rootView.findViewById(R.id.ktv_extra_pic_empty_layout);
        addView = rootView.findViewById(R.id.ktv_add_extra_pic_layout);
        gridView = (LimitedGridView) rootView.findViewById(R.id.ktv_extra_pic_gridview);
        hintView = (TextView) rootView.findViewById(R.id.ktv_extra_pic_hint);
        if (ktvExtraPicLayoutWidth > 0) {
            ViewGroup.LayoutParams layoutParams = gridView.getLayoutParams();
            layoutParams.width = ktvExtraPicLayoutWidth;
            gridView.setLayoutParams(layoutParams);
        }
        // Stays hidden until refreshGrid has at least one image to show.
        gridView.setVisibility(View.GONE);
        imageAdapter = new ImagePickerAdapter(activity);
        gridView.setAdapter(imageAdapter);

    }

    private void bindAdapter() {
        addView.setOnClickListener(this);
        imageAdapter.setImageActionListener(new ImagePickerAdapter.ImageActionListener() {
            @Override
            public void onImageClick(AlbumPhoto image, int position) {
                // Nothing is sent to the pager when there is no selection.
                if (CollectionUtils.isEmpty(selectedImages)) {
                    return;
                }
                // The pager reads the images and starting index from this shared store, so both
                // must be set before the fragment starts.
                ImageSelectionStore.getInstance().setImages(selectedImages);
                ImageSelectionStore.getInstance().setCurrentIndex(position);
                Bundle bundle = new Bundle();
                if (limitedMode) {
                    bundle.putInt("page_from", 4);
                } else {
                    bundle.putInt("page_from", 2);
                }
                getFragment().startFragment(ShareImagesViewPagerFragment.class, bundle);
            }

            @Override
            public void onAddRequested() {
                // Returns without opening anything when AppStatHelper.isRapidRepeat() is true.
                if (AppStatHelper.isRapidRepeat())
                    return;
                // Passing true makes the phone album open with enter_mode 1.
                showPickerDialog(true);
            }

            @Override
            public void onImageRemove(AlbumPhoto image, int position) {
                // A position at or past the selection size is ignored, e.g. with 3 images the
                // placeholder at position 3 removes nothing.
                if (position < selectedImages.size()) {
                    selectedImages.remove(position);
                    refreshGrid();
                    // Posted after the local removal, carrying the removed index so other
                    // listeners can drop the same entry.
                    EventBus.getDefault().post(new RemoveImageEvent(position));
                }
            }
        });
    }

    public static final String[] STORAGE_PERMISSIONS = {"android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE"};

    public void dispatchClick(View v) {
        int id = v.getId();
        if (id == R.id.ktv_add_extra_pic_layout) {
            if (AppStatHelper.isRapidRepeat())
                return;
            // The dialog opens only after the permission grant, through PermissionGrantedAction
            // calling showPickerDialog(false). A rapid repeat tap returns before any request is
            // made.
            KGPermission.with(activity).runtime().permission(STORAGE_PERMISSIONS)
                    .rationale(KGCommonRational.newInstance(activity, "允许使用您的存储权限？",
                            "用于从您的相册中选择照片。\n可在手机设置->应用管理->权限中取消授予斗歌该权限"))
                    .onGranted(new PermissionGrantedAction(this))
                    .onDenied(new PermissionDeniedAction(this))
                    .start();
        }
    }

    public void showPickerDialog(boolean isAddButton) {
        // A new dialog is built on every call and replaces the field. Item position 0 leads to the
        // phone album and position 1 to the song album.
        pickerDialog = new BottomListDialog(getActivity2(),
                new CharSequence[]{"拍摄或手机相册", "K歌相册"},
                new CharSequence[]{"0", "1"}, -1);
        pickerDialog.setCanceledOnTouchOutside(true);
        pickerDialog.setHeaderText("上传图片");
        pickerDialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // Tracking errors are caught and ignored, so a failure there cannot stop the
                    // selection from being handled.
                    com.zaltatro.common.datacollect.DataCollector.getInstance().trackItemClick(parent, view, position, id);
                } catch (Throwable t) {

                }
                handleItemClick(parent, view, position, id);
            }

            public void handleItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The manager is reset and then reseeded with the current selection, so the opened
                // picker starts from the images already chosen.
                ImageAlbumManager.getInstance().clearSelected();
                if (CollectionUtils.isNotEmpty(selectedImages)) {
                    for (AlbumPhoto image : selectedImages) {
                        ImageAlbumManager.getInstance().addSelected(image);
                    }
                }
                if (position == 0) {
                    Bundle bundle = new Bundle();
                    // enter_mode is 1 when the request came from the adapter's add slot, and 0
                    // when it came from the add view after permission.
                    if (isAddButton) {
                        bundle.putInt("enter_mode", 1);
                    } else {
                        bundle.putInt("enter_mode", 0);
                    }
                    if (limitedMode) {
                        bundle.putInt("max_pic_num", 3);
                    }
                    getFragment().startFragment(MobileAlbumFragment.class, bundle);
                } else if (position == 1) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("page_target", 1);
                    if (limitedMode) {
                        bundle.putInt("max_pic_num", 3);
                    }
                    getFragment().startFragment(KSongMultiSelectAlbumFragment.class, bundle);
                }
                // Dismissed after either picker is started. Any other position only dismisses.
                pickerDialog.dismiss();
            }

        });
        // The listener is told just before the dialog is shown, and only when it is not already
        // showing.
        if (pickerDialog != null && !pickerDialog.isShowing()) {
            if (pickerListener != null) {
                pickerListener.onPickerOpen();
            }
            pickerDialog.show();
        }
    }

    public int getSelectedCount() {
        // Returns 0 for an empty list, otherwise the list size.
        if(CollectionUtils.isEmpty(selectedImages)) return 0;
        return selectedImages.size();
    }

    public ArrayList<AlbumPhoto> getSelectedImages() {
        return selectedImages;
    }

    /**
     * EventBus delivers this on the main thread. Events are ignored once the delegate is no longer
     * alive. Otherwise the event's images replace the whole selection.
     */
    public void onEventMainThread(ImagesChangedEvent event) {
        if (event == null || !alive)
            return;
        if (selectedImages != null && !selectedImages.isEmpty()) {
            selectedImages.clear();
        }
        ArrayList<AlbumPhoto> imgs = (ArrayList) event.images;
        selectedImages.addAll(imgs);
        refreshGrid();
    }

    /**
     * An empty selection shows the empty view, clears the adapter and hides the grid. Otherwise
     * the selection is copied and a blank AlbumPhoto is appended as the add slot while below
     * maxCount. For example, 4 images give 5 grid items, while 9 give 9.
     */
    private void refreshGrid() {
        if (CollectionUtils.isEmpty(selectedImages)) {
            emptyView.setVisibility(View.VISIBLE);
            imageAdapter.clear();
            gridView.setVisibility(View.GONE);
            return;
        }
        ArrayList<AlbumPhoto> images = new ArrayList<>();
        images.addAll(selectedImages);
        // empty placeholder item at the end while below the limit
        if (images.size() < maxCount) {
            AlbumPhoto image = new AlbumPhoto();
            images.add(images.size(), image);
        }
        emptyView.setVisibility(View.GONE);
        gridView.setVisibility(View.VISIBLE);
        imageAdapter.setList(images);
    }

    public void setPickerListener(ImagePickerListener pickerListener) {
        this.pickerListener = pickerListener;
    }

    /**
     * A config value of 0 (also the default when the key is absent) shows the empty view, and any
     * other value hides it.
     */
    public void updateEmptyHint() {
        int extraImgStatus = MainConfigManager.getInstance().getInt(
                KtvUrlConfigKeys.songUploadImgSelectableKey, 0);
        if (extraImgStatus == 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }

    }

    @Override
    public void onClick(View v) {
        try {
            com.zaltatro.common.datacollect.DataCollector.getInstance().trackClick(v);
        } catch (Throwable t) {

        }
        // Tracking runs first and its errors are swallowed, so the click is always passed to
        // dispatchClick.
        dispatchClick(v);
    }

    /**
     * Called just before the picker dialog is shown.
     */
    public interface ImagePickerListener {
        void onPickerOpen();
    }


}
