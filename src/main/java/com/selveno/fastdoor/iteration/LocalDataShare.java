package com.selveno.fastdoor.iteration;

import com.selveno.fastdoor.iteration.bean.GetUserMenuBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Data the new pages share while the app runs: the service menu last loaded on the home page.
 */
public class LocalDataShare {

    private static final LocalDataShare INSTANCE = new LocalDataShare();

    private final List<GetUserMenuBean.UserMenuService> menuList = new ArrayList<>();

    private LocalDataShare() {
    }

    public static LocalDataShare getInstance() {
        return INSTANCE;
    }

    /** Keeps a copy of the menu; null clears it. */
    public synchronized void saveMenuList(List<GetUserMenuBean.UserMenuService> list) {
        menuList.clear();
        if (list != null) {
            menuList.addAll(list);
        }
    }

    public synchronized List<GetUserMenuBean.UserMenuService> getMenuList() {
        return new ArrayList<>(menuList);
    }
}
