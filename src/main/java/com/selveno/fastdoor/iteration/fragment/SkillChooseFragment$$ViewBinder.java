/*
 * Looks up the required view with id listView_skill in the source, casts it and stores it in the
 * target's listViewSkill; unbind sets that field back to null.
 */
package com.selveno.fastdoor.iteration.fragment;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.selveno.fastdoor.R;

public class SkillChooseFragment$$ViewBinder<T extends com.selveno.fastdoor.iteration.fragment.SkillChooseFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.listView_skill, "field 'listViewSkill'");
    target.listViewSkill = finder.castView(view, R.id.listView_skill, "field 'listViewSkill'");
  }

  @Override public void unbind(T target) {
    target.listViewSkill = null;
  }
}
