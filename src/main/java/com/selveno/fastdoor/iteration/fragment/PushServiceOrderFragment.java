package com.selveno.fastdoor.iteration.fragment;

/**
 * Publish page of a service priced by 服务计价 (price_type -1).
 */
public class PushServiceOrderFragment extends PushOrderBaseFragment {
}
