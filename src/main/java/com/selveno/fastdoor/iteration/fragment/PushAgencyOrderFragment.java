package com.selveno.fastdoor.iteration.fragment;

/**
 * Publish page of a service priced by 代办 (any other price_type, given as "child_price_type").
 */
public class PushAgencyOrderFragment extends PushOrderBaseFragment {
}
