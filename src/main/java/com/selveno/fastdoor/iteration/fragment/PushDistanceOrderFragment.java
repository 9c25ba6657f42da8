package com.selveno.fastdoor.iteration.fragment;

/**
 * Publish page of a service priced by 距离计价 (price_type 0).
 */
public class PushDistanceOrderFragment extends PushOrderBaseFragment {
}
