package com.zaltatro.common.statistics;

import com.google.gson.annotations.SerializedName;
import com.zaltatro.common.filemanager.entity.KGFile;
import com.zaltatro.framework.statistics.easytrace.entity.PlaybackRecord;

import java.util.ArrayList;
import java.util.List;

public abstract class StatisticsItem {

  public abstract String getCategory();

  public abstract String getValue();

  public abstract String getLabel();

  public static class FileStatisticsItem extends StatisticsItem {

    private KGFile file;

    public FileStatisticsItem(KGFile file) {
      this.file = file;
    }

    @Override
    public String getValue() {
      return file == null ? null : String.valueOf(file.getNumericId());
    }

    @Override
    public String getLabel() {
      return file == null ? null : file.getDisplayName();
    }

    @Override
    public String getCategory() {
      return "";
    }
  }

  public static class TraceStatisticsItem extends StatisticsItem {

    private PlaybackRecord entity;

    public TraceStatisticsItem(PlaybackRecord entity) {
      this.entity = entity;
    }

    @Override
    public String getValue() {
      return entity == null ? null : entity.getCacheTime() + "," + entity.getEndTime() / 1000L + "," + entity.getServerTime() / 1000L + "," + (entity.isCached() ? 1 : 0);
    }

    @Override
    public String getLabel() {
      return entity.getSource();
    }

    @Override
    public String getCategory() {
      return "";
    }
  }


  public static class StatisticsPayload {

    @SerializedName("i")
    public List<String> ids = new ArrayList<>();

    @SerializedName("m")
    public List<String> models = new ArrayList<>();

    @SerializedName("t")
    public String title;

    public StatisticsPayload(String title) {
      this.title = title;
    }
  }

  private static abstract class TimedStatisticsItem extends StatisticsItem {

    private long time;

    private String label;

    @Override
    public String getLabel() {
      return label;
    }

    @Override
    public String getValue() {
      return String.valueOf(time);
    }

  }

  public static class EmptyStatisticsItem extends TimedStatisticsItem {
    @Override
    public String getCategory() {
      return "";
    }
  }

}
