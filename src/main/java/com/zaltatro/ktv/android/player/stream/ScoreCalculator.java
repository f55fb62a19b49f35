package com.zaltatro.ktv.android.player.stream;

import com.zaltatro.android.zego.ZegoKuqunUtil;
import com.zaltatro.android.zego.ZegoStateListener;
import com.zaltatro.ktv.android.model.PitchSample;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;

public class ScoreCalculator {
	private static volatile ScoreCalculator instance;
    private HashMap<String, LinkedList<PitchSample>> sampleLists = new HashMap<String, LinkedList<PitchSample>>();

	private ScoreCalculator() {
    }

	public static ScoreCalculator getInstance() {
		if (instance == null) {
			instance = new ScoreCalculator();
		}
		return instance;
	}

	public void addSample(String streamId, PitchSample sample, ZegoStateListener iStateListener) {
		if (sample == null) {
			return;
		}
		LinkedList<PitchSample> list = null;
		if (sampleLists.containsKey(streamId)) {
			list = (LinkedList)sampleLists.get(streamId);
        } else {
			list = new LinkedList();
			sampleLists.put(streamId, list);
		}

		if (list == null) {
			return;
		}

		if (list.size() >= 10) {
			list.remove();
		}

		list.add(sample);
		int score;
		if (list.size() >= 10) {
			score = calculateScore(list);
			try{
				if (iStateListener != null) {
					iStateListener.onTaskProgress(streamId, ZegoKuqunUtil.parserKugouUserIdFromStreamID(streamId), score);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	public int calculateScore(LinkedList<PitchSample> fresh_samples) {
		if (fresh_samples.size() < 10) {
			return 0;
		} else {
			double vol_sum = 0.0D;
			long time_sum = 0L;
			Iterator iterator = fresh_samples.iterator();

			while(iterator.hasNext()) {
				PitchSample sample = (PitchSample)iterator.next();
				vol_sum += sample.getVolume();
				time_sum += sample.getTimestamp();
			}

			int good_vol = 0;
			double vol_avg = vol_sum / 10.0D;
			if (vol_avg > 15.0D) {
				return 1;
			} else {
				if (vol_avg < 10.0D) {
					good_vol = 3;
				} else {
					good_vol = 2;
				}

				int good_time = 0;
				long time_avg = time_sum / 10L;
				if (time_avg > 60L) {
					return 1;
				} else {
					if (time_avg >= 40L) {
						good_time = 2;
					} else {
						good_time = 3;
					}

					return good_vol > good_time ? good_time : good_vol;
				}
			}
		}
	}

	public void clear() {
		this.sampleLists.clear();
	}
}
