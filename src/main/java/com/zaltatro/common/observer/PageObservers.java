package com.zaltatro.common.observer;

import com.zaltatro.common.web.PageVisibilityListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 关心网页隐藏的观察者：网页逻辑在页面隐藏时 dispatch，登记的观察者依次收到是哪个页面。
 */
public class PageObservers {

    public interface Observer {
        void onPageHidden(PageVisibilityListener page);
    }

    private static final List<Observer> observers = new ArrayList<Observer>();

    public static synchronized void register(Observer observer) {
        if (observer != null && !observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public static synchronized void unregister(Observer observer) {
        observers.remove(observer);
    }

    public static void dispatch(PageVisibilityListener page) {
        List<Observer> copy;
        synchronized (PageObservers.class) {
            copy = new ArrayList<Observer>(observers);
        }
        for (Observer observer : copy) {
            observer.onPageHidden(page);
        }
    }
}
