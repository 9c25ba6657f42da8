package com.selveno.fastdoor.iteration.fragment;

/**
 * Publish page of a service priced by 时间计价 (price_type 1).
 */
public class PushDurationOrderFragment extends PushOrderBaseFragment {
}
