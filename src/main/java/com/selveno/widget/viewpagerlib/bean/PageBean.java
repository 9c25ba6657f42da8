/*
 * Holds a banner's data objects and its indicator, built through Builder: the builder collects
 * both, and builder() turns them into a PageBean with its own copy of the list.
 */
package com.selveno.widget.viewpagerlib.bean;

import com.selveno.widget.viewpagerlib.indicator.ZoomIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * What a BannerViewPager shows: one page per data object, and the indicator that follows it.
 */
public class PageBean {

    public final List<Object> datas;
    public final ZoomIndicator indicator;

    private PageBean(Builder<?> builder) {
        // Copying the list keeps later builder changes out of a PageBean that is already built.
        datas = new ArrayList<Object>(builder.dataObjects);
        indicator = builder.indicator;
    }

    public static class Builder<T> {
        private final List<T> dataObjects = new ArrayList<>();
        private ZoomIndicator indicator;

        public Builder<T> setDataObjects(List<T> dataObjects) {
            // Replaces rather than appends; a null list leaves the builder empty.
            this.dataObjects.clear();
            if (dataObjects != null) {
                this.dataObjects.addAll(dataObjects);
            }
            return this;
        }

        public Builder<T> setIndicator(ZoomIndicator indicator) {
            this.indicator = indicator;
            return this;
        }

        public PageBean builder() {
            return new PageBean(this);
        }
    }
}
