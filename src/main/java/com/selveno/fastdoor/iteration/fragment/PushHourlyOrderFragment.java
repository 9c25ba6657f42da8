package com.selveno.fastdoor.iteration.fragment;

/**
 * Publish page of a service priced by 小时计价 (price_type 4).
 */
public class PushHourlyOrderFragment extends PushOrderBaseFragment {
}
