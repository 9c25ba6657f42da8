package com.selveno.fastdoor.iteration.fragment.pushorder;

import android.app.Activity;

import com.selveno.fastdoor.iteration.fragment.PushOrderBaseFragment;
import com.selveno.fastdoor.module.order.actb.ActPub1;

/**
 * Publish page of "帮我取送" (skill 1011) for a group taking single-address orders; its form is the
 * errand publish screen of category 1011.
 */
public class PushHelpMeGoOrderV30Fragment extends PushOrderBaseFragment {

    @Override
    protected Class<? extends Activity> getPublishScreen() {
        return ActPub1.class;
    }
}
