package com.selveno.fastdoor.iteration.fragment;

/**
 * Publish page of a service priced by 同城急送 (price_type 5).
 */
public class PushSameDayOrderFragment extends PushOrderBaseFragment {
}
