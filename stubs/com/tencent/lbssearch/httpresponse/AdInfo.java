// Stand-in for the Tencent location search SDK's area info (com.tencent.lbssearch.httpresponse
// .AdInfo), which no package registry serves.
package com.tencent.lbssearch.httpresponse;

public class AdInfo {

    public String adcode;
}
