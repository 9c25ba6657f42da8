package com.selveno.fastdoor.iteration.fragment.pushorder;

import com.selveno.fastdoor.iteration.fragment.PushOrderBaseFragment;

/**
 * Publish page of "代取到家" (skill 5000).
 */
public class PushDrdOrderFragment extends PushOrderBaseFragment {
}
