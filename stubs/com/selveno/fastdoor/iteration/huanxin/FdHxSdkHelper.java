// Stand-in for the app's Easemob chat helper (FdHxSdkHelper, built on the Easemob chat SDK, which is not served here):
// the chat login (HXSDKHelper) and the contact list of the logged-in chat user, kept in memory. Logging out drops
// the contacts.
package com.selveno.fastdoor.iteration.huanxin;

import com.selveno.fastdoor.iteration.huanxin.applib.controller.HXSDKHelper;
import com.selveno.fastdoor.iteration.huanxin.domain.User;

import java.util.HashMap;
import java.util.Map;

public class FdHxSdkHelper extends HXSDKHelper {
    private static final FdHxSdkHelper INSTANCE = new FdHxSdkHelper();

    private final Map<String, User> contacts = new HashMap<>();

    public static FdHxSdkHelper getInstance() {
        return INSTANCE;
    }

    /** Contacts by chat user name (a copy). */
    public synchronized Map<String, User> getContactList() {
        return new HashMap<>(contacts);
    }

    public synchronized void saveContact(User user) {
        if (user != null && user.getUsername() != null) contacts.put(user.getUsername(), user);
    }

    /** The logged-in chat user (from the contacts when known), or null when logged out. */
    public synchronized User getCurrentUser() {
        String id = getHXId();
        if (id == null) return null;
        User user = contacts.get(id);
        return user != null ? user : new User(id);
    }

    @Override
    public synchronized void logout() {
        super.logout();
        contacts.clear();
    }
}
