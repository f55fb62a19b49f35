// Stand-in for the Tencent location search SDK's place (com.tencent.lbssearch.httpresponse.Poi),
// which no package registry serves.
package com.tencent.lbssearch.httpresponse;

public class Poi {

    public String id;
    public String title;
}
