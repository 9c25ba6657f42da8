/*
 * Binds a skill cell into a SkillDetailAdapter.ViewHolder. Two TextViews and an ImageView are
 * found and cast, and the three divider lines are kept as plain Views with no cast. unbind clears
 * all six fields.
 */
package com.selveno.fastdoor.iteration.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.selveno.fastdoor.R;

public class SkillDetailAdapter$ViewHolder$$ViewBinder<T extends SkillDetailAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_skill_detail_title, "field 'tvSkillDetailTitle'");
    target.tvSkillDetailTitle = finder.castView(view, R.id.tv_skill_detail_title, "field 'tvSkillDetailTitle'");
    view = finder.findRequiredView(source, R.id.tv_skill_detail_content, "field 'tvSkillDetailContent'");
    target.tvSkillDetailContent = finder.castView(view, R.id.tv_skill_detail_content, "field 'tvSkillDetailContent'");
    view = finder.findRequiredView(source, R.id.iv_skill_detail_select, "field 'ivSkillDetailSelect'");
    target.ivSkillDetailSelect = finder.castView(view, R.id.iv_skill_detail_select, "field 'ivSkillDetailSelect'");
    // The divider fields are typed as View, so the found view is assigned directly; a missing id
    // still throws in findRequiredView.
    view = finder.findRequiredView(source, R.id.line_right, "field 'line_right'");
    target.line_right = view;
    view = finder.findRequiredView(source, R.id.line_bottom, "field 'line_bottom'");
    target.line_bottom = view;
    view = finder.findRequiredView(source, R.id.line_top, "field 'line_top'");
    target.line_top = view;
  }

  /**
   * Clears the same six fields that bind set, so the holder keeps no view references.
   */
  @Override public void unbind(T target) {
    target.tvSkillDetailTitle = null;
    target.tvSkillDetailContent = null;
    target.ivSkillDetailSelect = null;
    target.line_right = null;
    target.line_bottom = null;
    target.line_top = null;
  }
}
