/*
 * Drives a song detail screen's song info area and action buttons, plus the signed-in user's rank
 * row. The screen must call setSong before bindViews, because setSong sets the song, hasHashKey
 * and songId that every handler reads, and bindViews returns early without a song. If no album URL
 * is present, bindViews fills the views from a server lookup; that lookup may replace the song and
 * write it back into the container's arguments. Sing and practice clicks run through
 * enterSingRoom, which creates the song first when its id is 0. They then go to openSingPage,
 * where the app-guide controller can take over before the recording screen opens. The K room
 * button first loads a plugin module asynchronously and hands off to KroomLauncher.
 */
package com.zaltatro.ktv.android.song.helper;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.zaltatro.android.R;
import com.zaltatro.android.app.process.EnvManager;
import com.zaltatro.common.base.FragmentLauncher;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.skinpro.manager.SkinManager2;
import com.zaltatro.common.skinpro.skincolor.SkinColorType;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.common.widget.ImageViewCompat;
import com.zaltatro.dto.sing.song.songs.RespSongSpecify;
import com.zaltatro.dto.sing.song.songs.Song;
import com.zaltatro.dto.sing.song.songs.SongUploaderInfo;
import com.zaltatro.glide.GlideCircleTransform;
import com.zaltatro.ktv.android.common.activity.KtvSwipeFragmentContainer;
import com.zaltatro.ktv.android.common.constant.KtvIntent;
import com.zaltatro.ktv.android.common.delegate.KtvBaseDelegate;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.common.helper.ImageUrlUtils;
import com.zaltatro.ktv.android.common.icon.stack.SongIconDrawable;
import com.zaltatro.ktv.android.common.user.LoginLauncher;
import com.zaltatro.ktv.android.dynamic.KtvSwipeBaseFragment;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.song.SongSpecifyProtocol;
import com.zaltatro.ktv.android.protocol.song.SongUploaderRequest;
import com.zaltatro.ktv.android.record.helper.RecordLauncher;
import com.zaltatro.ktv.android.song.SongContainer;
import com.zaltatro.ktv.android.song.SongCreateRequest;
import com.zaltatro.ktv.android.song.SongsParentFragment;
import com.zaltatro.ktv.android.song.SongHelperProvider;
import com.zaltatro.ktv.android.song.activity.ChorusSongFragment;
import com.zaltatro.ktv.android.song.activity.SongDetailFragment;
import com.zaltatro.ktv.android.video.util.VideoLauncher;
import com.zaltatro.ktv.framework.common.KtvSecondModuleLoader;
import com.zaltatro.ktv.framework.common.entity.SongInfo;
import com.zaltatro.ktv.framework.common.util.FormatUtil;
import com.zaltatro.ktv.framework.common.util.LocalDbHelper;
import com.zaltatro.ktv.framework.common.util.SongInfoConverter;
import com.zaltatro.ktv.avatar.DexLoadErrorAction;
import com.zaltatro.ktv.stat.UmsAgent;

public class SongDetailHeaderFooterDelegate extends KtvBaseDelegate implements OnClickListener{
    private KtvSwipeFragmentContainer container;
    private View contentLayout;
    /**
     * Current song shown on the screen; stays null until setSong, and the album lookup in
     * fillSongInfo can swap it for the server's copy.
     */
    private Song song = null;
    /**
     * Gates all sing actions: click handlers return without doing anything while this is false.
     * setSong derives it from a non-empty hash key, and a successful album lookup that returns a
     * hash sets it back to true.
     */
    private boolean hasHashKey = true;
    private ImageView albumImage;
    private TextView songNameView;
    private TextView singerNameView;
    private TextView sizeView;
    private SkinManager2 skinManager;
    private TextView uploaderView;
    /**
     * Copied from the song in setSong and overwritten by enterSingRoom after a song is created;
     * syncSongHashes and loadUploaderInfo read this field rather than the song's own id.
     */
    private int songId;
    /**
     * Only a positive value makes reportSingClick send the extra theme event; zero leaves it out.
     */
    private int themeId;
    private VideoTeachDelegate detailHelper;
    /**
     * 控制唤起跳转业务
     */
    private final KtvAppGuideHelper playController;
    
    public SongDetailHeaderFooterDelegate(
            KtvSwipeFragmentContainer container) {
        super(container);
        this.container = container;
        // The cast requires the container to be a SongsParentFragment; any other container fails
        // here with a ClassCastException.
        this.playController = ((SongsParentFragment)container).getAppGuideHelper();
        skinManager = SkinManager2.getInstance();
        if(container instanceof SongHelperProvider) {
        	detailHelper = ((SongHelperProvider)container).getVideoTeachDelegate();
        }
    }

    public void setThemeId(int themeId) {
    	this.themeId = themeId;
    }
    
    
    /**
     * Does nothing until setSong has supplied a song. The album image must be looked up before
     * fillSongInfo runs, because the lookup callbacks write into it.
     */
    public void bindViews(View footerView) {
        if(song == null) {
            return;
        }
        
        contentLayout = footerView.findViewById(R.id.ktv_song_layout_content);
        albumImage = (ImageView) footerView.findViewById(R.id.ktv_song_author_img);
        
        TextView singBtn = (TextView) footerView.findViewById(R.id.ktv_sing_btn);
        TextView chorusBtn = (TextView) footerView.findViewById(R.id.ktv_chorus_btn);
        TextView leadChorusBtn = (TextView) footerView.findViewById(R.id.ktv_lead_chorus_btn);
        TextView pkBtn = (TextView) footerView.findViewById(R.id.ktv_pk_btn);
        TextView KRoomBtn = (TextView) footerView.findViewById(R.id.ktv_kroom_btn);//虚拟K房
        TextView practiceBtn = (TextView) footerView.findViewById(R.id.ktv_practice_btn);
        TextView singPartBtn = (TextView) footerView.findViewById(R.id.ktv_sing_part_btn);
        
        fillSongInfo(contentLayout);
        
        // An id of -1 gets its own sing listener that skips handleButtonClick and enterSingRoom
        // and goes straight to openSingPage. No listeners are set on practice or chorus for this
        // id, and both are made non-clickable.
        if (song.getSongId() == -1) {
            singBtn.setOnClickListener(new OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    try {
                        DataCollector.getInstance().trackClick(v);
                    } catch (Throwable ignored) {
                    }
                    if(!hasHashKey) {
                        return;
                    }
                    reportSingClick();
                    if (playController != null) {
                        playController.setClickSource("12");
                    }
                    openSingPage(false);
                }
            });
            practiceBtn.setClickable(false);
            chorusBtn.setClickable(false);
        } else {
            singBtn.setOnClickListener(this);
            practiceBtn.setOnClickListener(this);
            chorusBtn.setOnClickListener(this);
        }
        
        leadChorusBtn.setOnClickListener(this);
        pkBtn.setOnClickListener(this);
        KRoomBtn.setOnClickListener(this);
        singPartBtn.setOnClickListener(this);

        // Uploader info is only requested for a real song: a hash must be present and songId must
        // be positive, so ids 0 and -1 skip it.
        if(!TextUtils.isEmpty(song.getHashKey()) && songId > 0) {
            loadUploaderInfo();
        }
    }
    
    /**
     * When a theme id is set, reports a '#'-joined value such as songId 123, theme 5 giving
     * "123#name#singer#bestHash#5"; the generic sing event is reported on every call.
     */
    private void reportSingClick() {
        if(themeId > 0 && song != null) {
        	StringBuffer buffer = new StringBuffer();
        	buffer.append(songId);
        	buffer.append('#');
        	buffer.append(song.getSongNameWithTag());
        	buffer.append('#');
        	buffer.append(song.getSingerName());
        	buffer.append('#');
        	buffer.append(song.getBestHash());
        	buffer.append('#');
        	buffer.append(themeId);
        	UmsAgent.onEventValue(activity, "ktv_single_song_from_theme",buffer.toString());
        }
        UmsAgent.onEvent(activity, "ktv_singledetail_sing");
    }
    
    /**
     * Fills the name, singer, size and quality icon from the local song right away. The album
     * image then comes either straight from Glide or, when the URL is empty, from a server lookup
     * by song id.
     */
    private void fillSongInfo(View songInfoView) {
        songNameView = (TextView) songInfoView.findViewById(R.id.ktv_song_name);
        singerNameView = (TextView) songInfoView.findViewById(R.id.ktv_singer_name);
        sizeView = (TextView) songInfoView.findViewById(R.id.ktv_song_size);
        uploaderView = (TextView) songInfoView.findViewById(R.id.ktv_uploader_name);
        uploaderView.setVisibility(View.GONE);
        // A -1 song hides the singer line; any other id shows it again, so a reused view does not
        // keep a stale state.
        if (song.getSongId() == -1) {
            singerNameView.setVisibility(View.GONE);
        } else {
            singerNameView.setVisibility(View.VISIBLE);
        }
        final SongIconDrawable siDrawable = new SongIconDrawable();
        siDrawable.loadSongIcons(activity, song, song.getBitRate() , true, true);
        songNameView.setCompoundDrawablesWithIntrinsicBounds(null, null, siDrawable, null);
        songNameView.setText(song.getSongNameWithTag());
        singerNameView.setText(song.getSingerName());
        sizeView.setText(FormatUtil.formatFileSize(song.getFileSize())); 
        
        if(FormatUtil.isEmptyOrNull(song.getAlbumURL())) {
        	// songId 为 0 时不请求歌曲信息
        	if(song.getSongId() == 0) {
        		albumImage.setImageResource(R.drawable.ktv_song_no_ablum_url_image);
        		return;
        	}
            // The response arrives asynchronously, so each callback first checks the inherited
            // alive flag and drops the result if the delegate is gone.
            SongSpecifyProtocol specifyProtocol = new SongSpecifyProtocol(getActivity2());
            specifyProtocol.request(song.getSongId(), new SongSpecifyProtocol.SongSpecifyCallback() {
                
                @Override
                public void onSuccess(RespSongSpecify object) {
                    if(!alive) {
                        return;
                    }
                    // This local variable shadows the field; the field is only replaced further
                    // down, once the server copy is known to carry a hash key.
                    Song song = object.getSong();
                    if(song == null) {
                        return;
                    }
                    
                    // 设置背景
                    albumImage.setImageResource(R.drawable.ktv_song_ablum_image_default);
                    if(!TextUtils.isEmpty(song.getAlbumURL())) {
                        Glide.with(container).load(song.getAlbumURL()).asBitmap()
                        .into(new AlbumImageTarget());
                    } else {
                        albumImage.setImageResource(R.drawable.ktv_song_no_ablum_url_image);
                    }
                    
                    // Each server value only overwrites what fillSongInfo already showed when it
                    // is non-empty or positive, so a sparse response keeps the local values.
                    if(!TextUtils.isEmpty(song.getSongNameWithTag())) {
                        songNameView.setText(song.getSongNameWithTag());
                    }
                    if(!TextUtils.isEmpty(song.getSingerName())) {
                        singerNameView.setText(song.getSingerName());
                    }
                    if(song.getFileSize() > 0) {
                        sizeView.setText(FormatUtil.formatFileSize(song.getFileSize()));
                    }
                    final SongIconDrawable siDrawable = new SongIconDrawable();
                    siDrawable.loadSongIcons(activity, song, song.getBitRate() , true, true);
                    songNameView.setCompoundDrawablesWithIntrinsicBounds(null, null, siDrawable, null);
                    String hashKey = song.getHashKey();
                    // With a hash key, the server copy becomes the current song, and the parent's
                    // current fragment is told the hash when it is a SongContainer. Storing the
                    // song under SONG_FLAG in the container's arguments keeps it there for any
                    // later reads of those arguments. The songId field is not changed here, which
                    // syncSongHashes guards against by comparing ids.
                    if(!TextUtils.isEmpty(hashKey)) {
                        KtvSwipeBaseFragment baseFragment = container.getCurrentFragment2();
                        if(baseFragment instanceof SongContainer) {
                            ((SongContainer)baseFragment).setSongHash(hashKey);
                        }
                        SongDetailHeaderFooterDelegate.this.song = song;                        
                        SongDetailHeaderFooterDelegate.this.hasHashKey = true;
                        Bundle bundle = container.getArguments();
                        bundle.remove("SONG_FLAG");
                        bundle.putParcelable("SONG_FLAG", SongDetailHeaderFooterDelegate.this.song);
                    }
                }
                
                @Override
                public void onFailure(int statusCode, String message, ProtocolError errMsg) {
                    if(!alive) {
                        return;
                    }
                    // On failure the server message is shown as a toast, the no-album image is
                    // set, and the content area falls back to a solid grey background.
                    ToastUtils.show(getActivity2(), message);
                    albumImage.setImageResource(R.drawable.ktv_song_no_ablum_url_image);
                    setContentBackground();
                }
            });
        } else {
            albumImage.setImageResource(R.drawable.ktv_song_ablum_image_default);
            Glide.with(container).load(song.getAlbumURL()).asBitmap()
            .into(new AlbumImageTarget());
        }
    }
    
    private void setContentBackground() {
        contentLayout.setBackgroundColor(0xff666666);
    }
    
	/**
	 * Glide target for album art: a loaded bitmap replaces the placeholder, and a failed load puts
	 * the default album image back.
	 */
	private class AlbumImageTarget extends SimpleTarget<Bitmap> {
		@Override
		public void onLoadFailed(Exception e, Drawable errorDrawable) {
			super.onLoadFailed(e, errorDrawable);
			albumImage.setImageResource(R.drawable.ktv_song_ablum_image_default);
		}

		@Override
		public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
			albumImage.setImageBitmap(resource);
		}
	};
    
    /**
     * Shared handler for every button wired with this delegate as listener. Nothing happens
     * without a song or a hash key, and ids with no branch, such as the rank layout row, are only
     * tracked by onClick.
     */
    public void handleButtonClick(View button) {
        if(!hasHashKey || song == null) {
            return;
        }
        int id = button.getId();
        if(id == R.id.ktv_sing_btn) {
        	reportSingClick();
            // A pitch value of 1 marks a song with scoring, which gets an extra analytics event
            // before the sing flow starts.
            if(song.getHasPitch() == 1) {//有评分
                UmsAgent.onEvent(activity, "ktv_click_grade_record_enter");      
            }
			if (playController != null) {
				playController.setClickSource("12");
			}
            enterSingRoom(false);
        } else if(id == R.id.ktv_practice_btn) {
        	UmsAgent.onEventValue(activity, "ktv_singledetail_practice", "1#"+( song != null ? song.getHashKey() : ""));
            enterSingRoom(true);
        } else if(id == R.id.ktv_chorus_btn) {
            // The song goes to the chorus list under SONG_FLAG, the same key fillSongInfo writes
            // into the container's arguments.
            Bundle bundle = new Bundle();
            if(song != null) {
                bundle.putParcelable("SONG_FLAG", song);
            }
            UmsAgent.onEventValue(activity, "ktv_singledetail_singchorus", "1#"+( song != null ? song.getHashKey() : ""));
            FragmentLauncher.startFragment(ChorusSongFragment.class, bundle);
        } else if(id == R.id.ktv_lead_chorus_btn || id == R.id.ktv_pk_btn) {
            // 这两个按钮不做处理
        } else if(id == R.id.ktv_sing_part_btn) {
        	UmsAgent.onEvent(activity, "ktv_singledetail_hightide");
        	// The conversion can return null; in that case no bundle is built and nothing is
        	// launched.
        	SongInfo songInfo = SongInfoConverter.toSongInfo(song);
        	if(songInfo != null) {
        		Bundle bundle = new Bundle();
        		bundle.putParcelable(KtvIntent.songInfoExtra, songInfo);
        		bundle.putInt("go_other_fragment", 2);
        		RecordLauncher.launch(bundle);
        	}
        } else if(id == R.id.ktv_kroom_btn){
            SongInfo songInfo = SongInfoConverter.toSongInfo(song);
            if (songInfo != null){
                // KroomLauncher passes getFragment() on to quickStartKroom, so the plugin load is
                // only started while a fragment is present; load errors go to DexLoadErrorAction
                // instead of the launcher.
                if(getFragment() != null){
                    KtvSecondModuleLoader.loadSecondPluginWithContext("SongDetailHeaderFooterDelegate:ktv_kroom_btn", activity)
                            .subscribe(new KroomLauncher(this, songInfo), new DexLoadErrorAction());
                }
            }
        } else if(id == R.id.ktv_video_btn){
            VideoLauncher.startVideoPlay(activity, 4);
        }
    }

    /**
     * Must run before bindViews. A null song clears hasHashKey and leaves songId at its previous
     * value; a song with an empty hash key disables all sing actions.
     */
    public void setSong(Song song) {
        this.song = song;
        this.hasHashKey = song != null && !TextUtils.isEmpty(song.getHashKey());
        if(song != null)
        	this.songId = song.getSongId();
    }

    /**
     * An id of 0 means the song must first go through SongCreateRequest. On success the new id is
     * stored in both the field and the song before the sing page opens. On failure only a toast is
     * shown and nothing opens.
     */
    private void enterSingRoom(final boolean isFromPractice) {
    	if(song.getSongId() == 0) {
        	SongCreateRequest request = new SongCreateRequest(activity);
        	request.createSong(song, new SongCreateRequest.SongCreateCallback() {
				
				@Override
				public void onSuccess(Song newSong,int songId) {
					SongDetailHeaderFooterDelegate.this.songId = songId;//重新设置songid
					song.setSongId(songId);
					openSingPage(isFromPractice);
				}
				
				@Override
				public void onFailure(String errorMsg,ProtocolError error) {
					ToastUtils.show(activity, errorMsg);
				}
			});
        } else {
		    openSingPage(isFromPractice);
        }
    }

    /**
     * Local hashes are synced first so the SongInfo built from the song carries them. For a normal
     * sing (not practice) with a guide controller, an installed app with install go type 1 ends in
     * stopPlayback, and a missing app whose guide dialog is due ends in that dialog. Both cases
     * return before RecordLauncher runs; every other case, and every practice, goes to the
     * recording screen.
     */
    private void openSingPage(boolean isFromPractice) {
        syncSongHashes();
        SongInfo songInfo = SongInfoConverter.toSongInfo(song);
        if (playController != null && !isFromPractice) {
            playController.setSongInfo(songInfo);
            playController.refreshDownloadState();
            if (playController.isAppInstalled()) {
                if (playController.getInstallGoType() == 1) {
                    playController.stopPlayback();
                    return;
                }
            } else if (playController.shouldShowGuideDialog()) {
                playController.showGuideDialog();
                return;
            }
        }
        RecordLauncher.launch(songInfo, isFromPractice);
    }

    /**
     * The local database row is looked up by the songId field but only used when its id matches
     * the current song's id. This keeps hashes from another song out when the field and the song
     * have drifted apart. A match overwrites all four hash fields, including with whatever empty
     * values the row holds.
     */
    private void syncSongHashes() {
        SongInfo songInfo = LocalDbHelper.getSongById(songId);
        if (songInfo != null && songInfo.getSongId() == song.getSongId()) {
            song.setHashKey(songInfo.getHashKey());
            song.setSuitHash(songInfo.getSuitHash());
            song.setComposeHash(songInfo.getComposeHash());
            song.setAccOriginHash(songInfo.getAccOriginHash());
        }
    }
    
    /**
     * Does nothing for a null view. Signed-in, online users get their name, avatar, rank text and
     * a sing button or share row. Everyone else sees the login prompt and a login button.
     */
    public void initMyRankView(View myRankView, int myRank, int rankType,String showRank) {
    	
    	if(myRankView == null) {
    		return;
    	}
    	// The rank row shares this delegate's onClick, but handleButtonClick has no branch for its
    	// id, so a tap is only tracked.
    	myRankView.findViewById(R.id.ktv_my_rank_layout).setOnClickListener(this);
    	final ImageViewCompat myHeadImg = (ImageViewCompat) myRankView.findViewById(R.id.ktv_my_head_img);
    	final TextView myNickName = (TextView) myRankView.findViewById(R.id.ktv_my_name);
    	final TextView rankTextView = (TextView) myRankView.findViewById(R.id.ktv_my_rank);
        final TextView myRankBtn = (TextView) myRankView.findViewById(R.id.ktv_my_rank_btn);
        final View rankShareLayout = myRankView.findViewById(R.id.ktv_my_rank_share_layout);
        if (GlobalUser.isLoggedIn() && EnvManager.isOnline()){//如果登录了
        	// The name and avatar update is wrapped in runAfterLoginRequired even though login was
        	// already checked, so this part runs whenever that helper runs the Runnable.
        	LoginLauncher.runAfterLoginRequired(activity, "SongDetailHeaderFooterDelegate.initMyInfoView", new Runnable() {
				@Override
				public void run() {
					myNickName.setVisibility(View.VISIBLE);
		        	myNickName.setText(GlobalUser.getNickname());
		        	Glide.with(container).load(ImageUrlUtils.getImageUrl(GlobalUser.getHeadImg()))
		        		.transform(new GlideCircleTransform(activity)).placeholder(R.drawable.icon_user_image_default).into(myHeadImg);
				}
        	});
        	
        	// A positive rank means the user is on the list. Type 0 formats the label with
        	// showRank and the numeric rank, type 1 shows showRank as is, and any other type keeps
        	// the current text; the share row is shown and the sing button is hidden.
        	if (myRank > 0) {/**已上榜*/
        		rankTextView.setTextSize(13);
        		if(rankType == 0) {
        			rankTextView.setText(activity.getString(R.string.ktv_song_my_rank_txt,showRank,myRank));
        		} else if(rankType == 1) { 
        			rankTextView.setText(showRank);
        		}
        		rankTextView.setTextColor(skinManager.getColor(SkinColorType.SECONDARY_TEXT));
                rankShareLayout.setVisibility(View.VISIBLE);
                myRankBtn.setVisibility(View.GONE);
			} else {/**未上榜*/
			    rankTextView.setTextSize(13);
			    if(rankType == 0) {
			        rankTextView.setText("暂未上榜，继续努力");
                } else if(rankType == 1 ) {
                    rankTextView.setText("暂未被推荐，继续努力");
                }
				
				rankTextView.setTextColor(skinManager.getColor(SkinColorType.SECONDARY_TEXT));
				rankShareLayout.setVisibility(View.GONE);
				myRankBtn.setVisibility(View.VISIBLE);
			}
        	myRankBtn.setText("K歌冲榜");
        	myRankBtn.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					try {
						DataCollector.getInstance().trackClick(v);
					} catch (Throwable ignored) {
					}
					// The analytics event is sent before the guard below, so it is reported even
					// when the click then does nothing for lack of a song or hash.
					String sourcePath = "1#"+(song != null ? song.getHashKey():"");
					UmsAgent.onEventValue(activity, "ktv_singledetail_list_ksong", sourcePath);
		        	if(!hasHashKey || song == null) {
		        		return;
		        	}
					if (playController != null) {
						playController.setClickSource("13");
					}
		        	// Same routing as bindViews: a -1 song opens the sing page directly, while any
		        	// other id goes through enterSingRoom so a song with id 0 is created first.
		        	if(song.getSongId() == -1) {
		        		openSingPage(false);
		        	} else {
		        		enterSingRoom(false);
		        	}
				}
			});
        	
        	myRankView.findViewById(R.id.ktv_my_rank_share).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						DataCollector.getInstance().trackClick(v);
					} catch (Throwable ignored) {
					}
					UmsAgent.onEventValue(getActivity2(), "ktv_singledetail_poster_show", "2");
					// Only a SongDetailFragment container can show the share poster; with any
					// other container only the analytics event is sent.
					if(container != null && container instanceof SongDetailFragment) {
						((SongDetailFragment)container).showRankShareOrAnimation(Boolean.TRUE);
					}
				}
			});
        	
        } else {//未登录
        	myHeadImg.setImageResource(R.drawable.icon_user_image_default);	
        	myNickName.setVisibility(View.GONE);
        	rankTextView.setText("登录后，查看排名");	
        	rankTextView.setTextSize(14);
        	// Clears any compound drawable the rank text may have, so the login prompt shows text
        	// only.
        	rankTextView.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
    		rankTextView.setTextColor(skinManager.getColor(SkinColorType.PRIMARY_TEXT));
        	
        	myRankBtn.setText("登录");
        	myRankBtn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						DataCollector.getInstance().trackClick(v);
					} catch (Throwable ignored) {
					}
					LoginLauncher.launchLogin(activity);
				}
			});

        	rankShareLayout.setVisibility(View.GONE);
        	myRankBtn.setVisibility(View.VISIBLE);
        }
    }
    
    /**
     * Fire-and-forget lookup: the uploader line, hidden by fillSongInfo, is shown only when a
     * non-empty uploader name comes back, and failures are ignored.
     */
    private void loadUploaderInfo() {
        SongUploaderRequest request = new SongUploaderRequest(activity);
        request.requestSongUploader(this.songId, this.song.getHashKey(), 
                new SongUploaderRequest.SongUploaderCallback() {
            
            @Override
            public void onSuccess(SongUploaderInfo object) {
                if(object != null && !FormatUtil.isEmptyOrNull(object.getUploader())) {
                    uploaderView.setText(activity.getResources().getString(
                            R.string.ktv_accompany_apply_username_msg, object.getUploader()));
                    uploaderView.setVisibility(View.VISIBLE);       
                }
            }
            
            @Override
            public void onFailure(int errorCode, String errorMessage, ProtocolError error) {
                
            }
        });
    }

    @Override
    public void onClick(View v) {
        try {
            DataCollector.getInstance().trackClick(v);
        } catch (Throwable ignored) {
        }
        handleButtonClick(v);
    }

}
