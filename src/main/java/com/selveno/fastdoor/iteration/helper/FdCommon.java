/*
 * Process-wide static store for group lists, the chosen city group and the courier filter list,
 * plus a main-thread Handler. Every accessor is synchronized on the class, and each setter
 * replaces a list's whole contents through fill. Getters return new copies, so callers cannot
 * change the stored lists, and a caller can iterate a copy while another thread sets new contents.
 */
package com.selveno.fastdoor.iteration.helper;

import android.os.Handler;
import android.os.Looper;

import com.selveno.fastdoor.bean.GroupNew;

import java.util.ArrayList;
import java.util.List;

/**
 * Data shared by the new pages while the app runs: the city groups, the chosen city group and
 * the courier filter list.
 */
public class FdCommon {

    /**
     * A Handler on the main looper, so code on any thread can post work to the UI thread through
     * getMainHandler.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final List<Object> groups = new ArrayList<>();
    private static final List<Object> groupsClose = new ArrayList<>();
    private static final List<Object> groupsNew = new ArrayList<>();
    private static final List<Object> groupsNewClose = new ArrayList<>();
    private static final List<Object> courierFilterList = new ArrayList<>();
    private static GroupNew cityGroupNew;

    private FdCommon() {
    }

    public static Handler getMainHandler() {
        return MAIN;
    }

    /** Open and closed groups of the old group list; null clears. */
    public static synchronized void setGroups(List<?> open, List<?> close) {
        // Each list is cleared and refilled; a null argument leaves that list empty.
        fill(groups, open);
        fill(groupsClose, close);
    }

    public static synchronized List<Object> getGroups() {
        // The copy is shallow: the list is new, but the elements are the stored objects
        // themselves.
        return new ArrayList<>(groups);
    }

    public static synchronized List<Object> getGroupsClose() {
        return new ArrayList<>(groupsClose);
    }

    public static synchronized void setGroupsNew(List<?> open, List<?> close) {
        fill(groupsNew, open);
        fill(groupsNewClose, close);
    }

    public static synchronized List<Object> getGroupsNew() {
        return new ArrayList<>(groupsNew);
    }

    /** The open groups of the new group list (set by setGroupsNew). */
    public static synchronized ArrayList<GroupNew> getGroups_open() {
        // Only GroupNew entries of groupsNew are kept; elements of any other type are skipped.
        ArrayList<GroupNew> open = new ArrayList<>();
        for (Object o : groupsNew) {
            if (o instanceof GroupNew) {
                open.add((GroupNew) o);
            }
        }
        return open;
    }

    public static synchronized List<Object> getGroupsNewClose() {
        return new ArrayList<>(groupsNewClose);
    }

    public static synchronized void setCityGroupNew(GroupNew group) {
        // A single reference is kept as given, not a copy, so later changes to the object are
        // visible to every reader.
        cityGroupNew = group;
    }

    public static synchronized GroupNew getCityGroupNew() {
        return cityGroupNew;
    }

    public static synchronized void setCourierFilterList(List<?> list) {
        fill(courierFilterList, list);
    }

    public static synchronized List<Object> getCourierFilterList() {
        return new ArrayList<>(courierFilterList);
    }

    /**
     * fill assumes the caller already holds the class lock, as every synchronized setter here
     * does.
     */
    private static void fill(List<Object> target, List<?> source) {
        target.clear();
        if (source != null) {
            target.addAll(source);
        }
    }
}
