package com.zaltatro.android.app.miniapp.route;

/** Where a mini game was started from; a blank entity is a start with no route. */
public class GameRouteEntity {
}
