/*
 * Fetches the user's interest tags with one signed GET request and returns them as a list of
 * strings. requestInterestTags builds a request and a parser, passes both to
 * NetworkManager.execute, and then asks the parser to copy tags into a new list. The parser stores
 * the raw body from setContext as UTF-8 text and parses it only when getResponseData is called.
 * The body therefore has to have arrived before that call.
 */
package com.zaltatro.ktv.android.protocol.player;

import android.content.Context;
import android.text.TextUtils;

import com.zaltatro.android.app.config.AppConfigKey;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.config.MainConfigManager;
import com.zaltatro.common.network.NetworkManager;
import com.zaltatro.common.network.NetworkParamsFactory;
import com.zaltatro.common.network.NetworkCallback;
import com.zaltatro.common.network.request.RequestBase;
import com.zaltatro.common.network.request.ResponseHandler;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.common.utils.DeviceUtils;

import java.util.ArrayList;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.json.JSONArray;
import org.json.JSONObject;

public class InterestTagsProtocol
{
  private final String protocolName = "GetRInterestTagsProtocol";
  
  public ArrayList<String> requestInterestTags()
  {
    GetRInterestTagsRequest request = new GetRInterestTagsRequest();
    GetRInterestTagsResponseParser parser = new GetRInterestTagsResponseParser();
    ArrayList<String> tags = new ArrayList<>();
    NetworkManager requestManager = NetworkManager.getInstance();
    try
    {
      // Tags are read from the parser right after this returns, so the parser's setContext must
      // already have received the body by then.
      requestManager.execute(request, parser);
    }
    catch (Exception e)
    {
      // Any exception from execute yields null. Callers must tell this apart from an empty list,
      // which means the request ran but no tags were parsed.
      return null;
    }
    parser.getResponseData(tags);
    return tags;
  }
  
  public static class GetRInterestTagsRequest
    extends RequestBase
  {
    // the request names its address by config key; this is where NetworkManager reads it
    @Override
    public String getUrl()
    {
      // The URL comes from the INTEREST_TAGS config entry, with a built-in default when that entry
      // is null or empty. The query string is appended in both cases.
      String url = MainConfigManager.getInstance().getString(getConfigKey());
      if (TextUtils.isEmpty(url)) {
        url = "http://userinfo.user.example/v1/interest_tags";
      }
      return url + getGetRequestParams();
    }

    public String getGetRequestParams()
    {
      Context context = KGCommonApplication.getContext();
      String version = String.valueOf(CommonUtils.getVersionCode(context));
      // The signed text covers only platform=1 and the app version from DeviceUtils, not the whole
      // query string.
      String signSource = "platform=1&version=" + String.valueOf(DeviceUtils.getAppVersion(context));
      String sign = NetworkParamsFactory.sign(signSource);
      // For a version code of 120 this gives a query of the form ?version=120&platform=1&sign=
      // followed by the computed sign.
      return "?" + "version=" + version + "&" + "platform" + "=" + "1" + "&" + "sign" + "=" + sign;
    }
    
    public ConfigKey getConfigKey()
    {
      return AppConfigKey.INTEREST_TAGS;
    }
    
    @Override
    public HttpEntity getPostRequestEntity()
    {
      return null;
    }
    
    @Override
    public String getRequestModuleName()
    {
      return "User";
    }
    
    @Override
    public String getRequestType()
    {
      return "GET";
    }
  }
  
  public static class GetRInterestTagsResponseParser
    implements ResponseHandler
  {
    private String responseBody;
    
    @Override
    public void getResponseData(Object data)
    {
      // This is a raw cast, so data must be an ArrayList of String. Parsed tags are appended to
      // that list.
      parseInterestTags((ArrayList) data);
    }
    
    @Override
    public NetworkCallback.ResponseType getResponseType()
    {
      return NetworkCallback.ResponseType.STRING;
    }
    
    public void onContentException(int code, String message, int statusCode, byte[] content) {}
    
    public void onHeaderException(int code, String message, int statusCode, Header[] headers) {}
    
    public void parseInterestTags(ArrayList<String> tags)
    {
      String body = this.responseBody;
      // A null or empty body, as when no content arrived, leaves the caller's list unchanged.
      if ((body != null) && (!TextUtils.isEmpty(body)))
      {
        try
        {
          // Expects an object whose data member holds an interest array of objects, each with an
          // interest string. Tags added before a malformed entry stay in the list, and the failure
          // is only printed.
          JSONArray interests = new JSONObject(this.responseBody).getJSONObject("data").getJSONArray("interest");
          for (int index = 0; index < interests.length(); index++) {
            tags.add(interests.getJSONObject(index).getString("interest"));
          }
        }
        catch (Exception e)
        {
          e.printStackTrace();
        }
      }
    }
    
    @Override
    public void setContext(byte[] content)
    {
      // Null or empty content keeps the previous body. A failed decode is ignored in the same way.
      if ((content != null) && (content.length > 0)) {
        try
        {
          this.responseBody = new String(content, "UTF-8");
        }
        catch (Exception e) {}
      }
    }
  }
}
