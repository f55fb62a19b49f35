package com.zaltatro.android.app.miniapp;

import com.zaltatro.android.app.miniapp.route.AppRouteEntity;

/**
 * Stand-in for the mini-app engine's manager: the engine that loads and runs mini-apps is not
 * part of this app, so no mini-app is ever running and the router has no current route.
 */
public class MiniAppManager {
    private static final MiniAppManager INSTANCE = new MiniAppManager();

    private final Router router = new Router();
    private App currentApp;

    public static MiniAppManager getInstance() {
        return INSTANCE;
    }

    public boolean hasRunningApp() {
        return currentApp != null;
    }

    public App getCurrentApp() {
        return currentApp;
    }

    public Router getRouter() {
        return router;
    }

    /** 正在运行的小程序 */
    public static class App {
        private final String packageName;

        public App(String packageName) {
            this.packageName = packageName;
        }

        public String getPackageName() {
            return packageName;
        }
    }

    /** 小程序里的一个页面路由 */
    public static class Route {
        private final AppRouteEntity routeEntity;

        public Route(AppRouteEntity routeEntity) {
            this.routeEntity = routeEntity;
        }

        public AppRouteEntity getRouteEntity() {
            return routeEntity;
        }
    }

    public static class Router {
        private Route currentRoute;

        public Route getCurrentRoute() {
            return currentRoute;
        }
    }
}
