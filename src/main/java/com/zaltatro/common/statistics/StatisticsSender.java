package com.zaltatro.common.statistics;

import android.os.RemoteException;

import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.statistics.core.StatisticsBuilder;
import com.zaltatro.common.statistics.cscc.CsccCache;
import com.zaltatro.common.statistics.cscc.CsccController;
import com.zaltatro.common.statistics.cscc.entity.CsccEntity;
import com.zaltatro.common.statistics.cscc.entity.CsccResultHolder;
import com.zaltatro.common.statistics.report.ErrorReporter;
import com.zaltatro.common.statistics.report.StatisticsReporter;
import com.zaltatro.framework.service.ipc.core.statistics.cscc.IpcTraceSender;
import com.zaltatro.common.utils.NetworkUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.apache.http.HttpEntity;

public class StatisticsSender {

  public static void send(BaseStatisticsTask baseStatisticsTask) {
    if (baseStatisticsTask != null) {
      if (baseStatisticsTask.shouldSkip()) {
        return;
      }
      int sendStatus = CsccController.getSendMode(baseStatisticsTask);
      if (sendStatus == 0 || sendStatus == 2) {
        //buffer
        StatisticsBuffer.getInstance().add(baseStatisticsTask);
      }
      if (sendStatus == 1 || sendStatus == 2) {
        sendByCscc(baseStatisticsTask, false); //send
      }
    }
  }

  /** 只给埋点事件定义时, 作为一条埋点记录上报 */
  public static void send(StatisticsBuilder item) {
    StatisticsReporter.report(item);
  }

  public static void notifyIgnored(BaseStatisticsTask baseStatisticsTask) {
  }

  public static void send(CsccEntity csccEntity, boolean absolutelySend) {
    if (csccEntity != null) {
      dispatchEntity(csccEntity, csccEntity.getCallback(), absolutelySend);
    }
  }

  private static void sendByCscc(final BaseStatisticsTask baseStatisticsTask, boolean absolutelySend) {
    if (!NetworkUtils.isNetworkAvailable(KGCommonApplication.getContext())) {
      baseStatisticsTask.onFailureWithControl("network error");
      return;
    }
    final CsccResultHolder.CsccResultCallback callback = new CsccResultHolder.CsccResultCallback() {
      @Override
      public void onFailure(String info) throws RemoteException {
        baseStatisticsTask.onFailureWithControl(info);
      }
    };
    boolean canSend = baseStatisticsTask.canSendWithControl();
    baseStatisticsTask.initParamsWithControl();
    byte[] postBody = null;
    if (baseStatisticsTask.getRequestType().equalsIgnoreCase("POST")) {
      HttpEntity entity = baseStatisticsTask.getPostRequestEntity();
      if (entity != null) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
          entity.writeTo(baos);
          postBody = baos.toByteArray();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
    }
    CsccEntity csccEntity = new CsccEntity(baseStatisticsTask.getConfigKey().key, callback,
        baseStatisticsTask.getRequestType(), baseStatisticsTask.getGetRequestParams(), postBody, baseStatisticsTask.ignoreNetMode(), canSend);
    csccEntity.setSkip(baseStatisticsTask.shouldSkip());
    dispatchEntity(csccEntity, callback, absolutelySend);
  }

  private static void dispatchEntity(CsccEntity csccEntity, CsccResultHolder resultHolder, boolean absolutelySend) {
    if (!IpcTraceSender.isConnected()) {
      CsccCache.add(csccEntity);
    } else {
      try {
        CsccEntity pendingEntity;
        while ((pendingEntity = CsccCache.poll()) != null) {
          IpcTraceSender.send(pendingEntity, false);
        }
        csccEntity.setCallback(resultHolder);
        IpcTraceSender.send(csccEntity, absolutelySend);
      } catch (Exception e) {
        ErrorReporter.getInstance().report(e);
      }
    }
  }

}
