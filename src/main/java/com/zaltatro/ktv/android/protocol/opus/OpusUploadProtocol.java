/*
 * Publishes a recorded opus by turning a ShareOpusEntry into request parameters and posting them
 * to the opusShareV05Url endpoint. upload first reads every needed field of the entry into locals
 * and then calls the entry's three init methods. It then chooses which optional parameters to send
 * by checking values: coordinate ranges, positive ids, non-empty strings and the opus type. The
 * outcome goes to an OpusUploadCallback, and a UmsAgent event records success or failure. The
 * class also overrides BaseProtocol hooks for APM reporting and for an error-code set that holds
 * 2007.
 */
package com.zaltatro.ktv.android.protocol.opus;

import android.content.Context;
import android.text.TextUtils;

import com.zaltatro.common.apm.ApmDataEnum;
import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.dto.sing.opus.SShareOpus;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.common.helper.LbsLocator;
import com.zaltatro.ktv.android.protocol.base.BaseProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;
import com.zaltatro.ktv.android.protocol.kugou.entity.VolumeParameter;
import com.zaltatro.ktv.android.protocol.segment.SegmentTagHelper;
import com.zaltatro.ktv.android.record.audio.EffectTypeMapper;
import com.zaltatro.ktv.android.share.VolumeParser;
import com.zaltatro.ktv.android.share.entry.ShareOpusEntry;
import com.zaltatro.ktv.android.song.helper.EffectParser;
import com.zaltatro.ktv.framework.common.util.FontLoader;
import com.zaltatro.ktv.framework.common.util.FormatUtil;
import com.zaltatro.ktv.stat.UmsAgent;

import java.util.HashSet;
import java.util.List;

public class OpusUploadProtocol extends BaseProtocol {
    /**
     * This set is returned by getErrorSet. It belongs to each instance and is filled in the
     * constructor.
     */
    private HashSet<Integer> errorCodeSet = new HashSet<>();

    /**
     * This is its own two-method interface rather than a ResponseListener, so success and failure
     * have distinct names.
     */
    public interface OpusUploadCallback {
        void onUploadFailed(int statusCode, String errorMessage, ProtocolError protocolError);

        void onUploadSuccess(SShareOpus sShareOpus);
    }

    public OpusUploadProtocol(Context context) {
        super(context);
        // 2007 is the only code added to the error set in this class.
        this.errorCodeSet.add(Integer.valueOf(2007));
    }

    @Override
    protected ApmDataEnum getApmEnum() {
        return ApmDataEnum.APM_KTV_OPUS_UPLOAD;
    }

    @Override
    protected HashSet getErrorSet() {
        return this.errorCodeSet;
    }

    /**
     * This overload passes isGpsEnabled as true, so isOpen then depends only on whether LbsLocator
     * reports a location.
     */
    public void upload(ShareOpusEntry shareOpusEntry, OpusUploadCallback opusUploadCallback) {
        upload(shareOpusEntry, true, opusUploadCallback);
    }

    @Override
    protected String getApmKey() {
        return "07";
    }

    @Override
    protected boolean isApmEnabled() {
        return false;
    }

    /**
     * If the entry is null, the method returns without a request, and the callback is never
     * called.
     */
    public void upload(ShareOpusEntry sharedOpusEntity, boolean isGpsEnabled, final OpusUploadCallback callback) {
        if (sharedOpusEntity != null) {
            int fromType = sharedOpusEntity.getFromType();
            int songId = sharedOpusEntity.getSongId();
            String songHash = sharedOpusEntity.getSongHash();
            String opusName = sharedOpusEntity.getOpusName();
            String opusHash = sharedOpusEntity.getOpusHash();
            String opusDesc = sharedOpusEntity.getOpusDesc();
            float longitude = sharedOpusEntity.getLongitude();
            float latitude = sharedOpusEntity.getLatitude();
            int opusTime = sharedOpusEntity.getOpusTime();
            long inviteId = sharedOpusEntity.getInviteId();
            String lrcId = sharedOpusEntity.getLrcId();
            int ajust = sharedOpusEntity.getAjust();
            String cityName = sharedOpusEntity.getCityName();
            int channelId = sharedOpusEntity.getChannelId();
            int snippetAdjust = sharedOpusEntity.getSnippetAdjust();
            int opusType = sharedOpusEntity.getOpusType();
            String vocalOpusHash = sharedOpusEntity.getVocalOpusHash();
            int vocalOpusSize = sharedOpusEntity.getVocalOpusSize();
            long opusParentId = sharedOpusEntity.getOpusParentId();
            String pitch = sharedOpusEntity.getPitch();
            double volume = sharedOpusEntity.getVolume();
            String segmentTag = sharedOpusEntity.getSegmentTag();
            String score = sharedOpusEntity.getScore();
            int isSnippet = sharedOpusEntity.getIsSnippet();
            String voteRate = sharedOpusEntity.getVoteRate();
            String tuningValue = sharedOpusEntity.getTuningValue();
            int chorusType = sharedOpusEntity.getAllowChorusType();
            String sentenceScore = sharedOpusEntity.getSentenceScore();
            String soundEffects = sharedOpusEntity.getSoundEffects();
            String longitudeT = sharedOpusEntity.getLongitudeT();
            String latitudeT = sharedOpusEntity.getLatitudeT();
            String communityCode = sharedOpusEntity.getCommunityCode();
            String communityName = sharedOpusEntity.getCommunityName();
            String coverImgUrl = sharedOpusEntity.getCoverImgUrl();
            String coverChangeUrl = sharedOpusEntity.getCoverChangeUrl();
            List<String> opusImgUrls = sharedOpusEntity.getOpusImgUrls();
            int privateShow = sharedOpusEntity.getPrivateShow();
            int isComment = sharedOpusEntity.getIsComment();
            String playerRemark = sharedOpusEntity.getPlayerRemark();
            int playerTalkId = sharedOpusEntity.getTalkId();
            // All fields were copied into locals before these three calls. The request therefore
            // carries the entry's values as they were when upload was entered.
            sharedOpusEntity.initUploadFields();
            sharedOpusEntity.initShareExtras();
            sharedOpusEntity.initRecordExtras();
            // no accompaniment: upload as a cappella opus
            if (TextUtils.isEmpty(songHash) || FormatUtil.isEqualIgnoreCase(songHash, "kgsingqc")) {
                songHash = "kgsingqc";
                if (TextUtils.isEmpty(opusName)) {
                    opusName = "清唱5分钟";
                }
                songId = -1;
            }
            putParam("songHash", (Object) songHash);
            putParam("opusName", (Object) opusName);
            putParam("opusHash", (Object) opusHash);
            putParam("opusDesc", (Object) opusDesc);
            putParam("songId", Integer.valueOf(songId));
            putParam("fromType", Integer.valueOf(fromType));
            // A null city name is replaced by an empty string, so cityName is always present in
            // the parameters.
            if (cityName == null) {
                cityName = "";
            }
            putParam("cityName", (Object) cityName);
            // isOpen is 1 only when the caller allows GPS and LbsLocator reports that a location
            // is available. In every other case it is 0.
            putParam("isOpen", Integer.valueOf((isGpsEnabled && LbsLocator.getInstance(this.context).isLocationAvailable()) ? 1 : 0));
            // Longitude is sent when it lies within -180 to 180 inclusive. Latitude uses the range
            // from just above -90 up to 90, so exactly -90.0 is not sent. Values out of range are
            // left out rather than clamped.
            if (longitude >= -180.0f && longitude <= 180.0f) {
                putParam("longitude", Float.valueOf(longitude));
            }
            if (latitude > -90.0f && latitude <= 90.0f) {
                putParam("latitude", Float.valueOf(latitude));
            }
            // opusTime is divided by 1000 with integer truncation and sent under the lowercase key
            // "opustime". For example 215400 becomes 215. Zero or a negative value is not sent.
            if (opusTime > 0) {
                putParam("opustime", Integer.valueOf(opusTime / 1000));
            }
            // For inviteId, channelId and snippetAdjust, zero or a negative value counts as absent
            // and the parameter is left out.
            if (inviteId > 0) {
                putParam("inviteId", Long.valueOf(inviteId));
            }
            if (channelId > 0) {
                putParam("channelId", Integer.valueOf(channelId));
            }
            if (snippetAdjust > 0) {
                putParam("snippetAjust", Integer.valueOf(snippetAdjust));
            }
            putParam("opusType", Integer.valueOf(opusType));
            // Type 3 sends the parent opus id and the formatted segment tag. Type 4 sends neither
            // group. Every other type sends the vocal hash, vocal size and sound effects, plus the
            // sentence score when one is present.
            if (opusType == 3) {
                putParam("opusParentId", Long.valueOf(opusParentId));
                putParam("segmenTag", (Object) SegmentTagHelper.formatSegmentTag(segmentTag));
            } else if (!(opusType == 4 || opusType == 3)) {
                putParam("vocalOpusHash", (Object) vocalOpusHash);
                putParam("vocalOpusSize", Integer.valueOf(vocalOpusSize));
                putParam("soundEffects", (Object) soundEffects);
                if (!TextUtils.isEmpty(sentenceScore)) {
                    putParam("sentenceScore", (Object) sentenceScore);
                }
            }
            putParam("allowChorusType", Integer.valueOf(chorusType));
            if (!TextUtils.isEmpty(score)) {
                putParam("score", (Object) score);
            }
            // Pitch and volume are merged into a single "pitch" value by VolumeParser, and only
            // when pitch is non-empty. Volume is never sent on its own.
            if (!TextUtils.isEmpty(pitch)) {
                putParam("pitch", (Object) VolumeParser.format(new VolumeParameter(pitch, String.valueOf(volume))));
            }
            putParam("isSnippet", Integer.valueOf(isSnippet));
            // lrcId is parsed as base 10. If parsing throws, the error is logged, lrcId and ajust
            // are both left out, and the upload continues.
            try {
                if (!TextUtils.isEmpty(lrcId)) {
                    putParam("lrcId", Long.valueOf(Long.parseLong(lrcId, 10)));
                    putParam("ajust", Integer.valueOf(ajust));
                }
            } catch (Exception e) {
                LogUtils.error(e);
            }
            if (!TextUtils.isEmpty(voteRate)) {
                putParam("voteRate", (Object) voteRate);
            }
            if (!TextUtils.isEmpty(tuningValue)) {
                putParam("tuningValue", (Object) tuningValue);
            }
            // isGaode is always sent as 1.
            putParam("isGaode", Integer.valueOf(1));
            // The community code, community name and the two T coordinates are sent only when both
            // the code and the name are non-empty.
            if (!TextUtils.isEmpty(communityCode) && !TextUtils.isEmpty(communityName)) {
                putParam("longitudeT", (Object) longitudeT);
                putParam("latitudeT", (Object) latitudeT);
                putParam("communityCode", (Object) communityCode);
                putParam("communityName", (Object) communityName);
            }
            putParam("coverImgUrl", (Object) coverImgUrl);
            putParam("coverChangeUrl", (Object) coverChangeUrl);
            putParam("opusImgUrls", opusImgUrls);
            putParam("privateShow", Integer.valueOf(privateShow));
            putParam("isComment", Integer.valueOf(isComment));
            putParam("playerRemark", (Object) playerRemark);
            putParam("talkId", Integer.valueOf(playerTalkId));
            // mid carries the device id from DeviceUtils for the current context.
            putParam("mid", (Object) DeviceUtils.getDeviceId(this.context));
            // soundType is final so that the anonymous handler below can read it when it tracks
            // the sound-filter event.
            final int soundType = sharedOpusEntity.getSoundType();
            if (soundType > 0) {
                // A positive sound type is sent as a string, and zero or a negative value is left
                // out.
                putParam("kugouSoundType", (Object) String.valueOf(soundType));
            }
            putParam("redType", Integer.valueOf(1));
            putParam("vocalExtName", (Object) FontLoader.getVocalExtName());
            // extEffect is derived from soundEffects even for types 3 and 4, where soundEffects
            // itself is not sent.
            String extEffect = EffectParser.parseExtEffect(soundEffects);
            if (!FormatUtil.isEmptyOrNull(extEffect)) {
                putParam("extEffect", (Object) extEffect);
            }
            putParam("isOldOpus", Integer.valueOf(sharedOpusEntity.getIsOldOpus()));
            ConfigKey configKey = KtvUrlConfigKeys.opusShareV05Url;
            super.request2(configKey, ConfigUrls.getApiUrl(configKey), new ResponseHandler<SShareOpus>(SShareOpus.class) {
                @Override
                public void onSuccess(SShareOpus sShareOpus, boolean fromCache) {
                    // The callback runs before tracking. The UmsAgent events are still recorded
                    // when the callback is null.
                    if (callback != null) {
                        callback.onUploadSuccess(sShareOpus);
                    }
                    // ktv_public_works is tracked with "1" here and with "0" on failure, so both
                    // outcomes are counted.
                    UmsAgent.trackEventWithValue(OpusUploadProtocol.this.context, "ktv_public_works", "1");
                    // The sound-filter event is recorded only for a positive sound type, with
                    // EffectTypeMapper supplying the effect name.
                    if (soundType > 0) {
                        UmsAgent.trackEventWithValue(OpusUploadProtocol.this.context, "ktv_upload_workds_soundfilter", EffectTypeMapper.getEffectName(soundType));
                    }
                }

                @Override
                public void onFailure(int statusCode, String errorMessage, ProtocolError protocolError) {
                    if (callback != null) {
                        callback.onUploadFailed(statusCode, errorMessage, protocolError);
                    }
                    UmsAgent.trackEventWithValue(OpusUploadProtocol.this.context, "ktv_public_works", "0");
                }
            });
        }
    }
}
