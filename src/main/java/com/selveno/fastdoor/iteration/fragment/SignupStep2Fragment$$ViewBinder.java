/*
 * Binds the signup step-two form's views into the fragment's fields and clears them again. The
 * fragment calls ButterKnife.bind when its view is created and ButterKnife.unbind when the view is
 * destroyed. Each view is looked up by id in the inflated layout and then cast to the declared
 * field type.
 */
package com.selveno.fastdoor.iteration.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.selveno.fastdoor.R;

public class SignupStep2Fragment$$ViewBinder<T extends SignupStep2Fragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails at bind time when the id is absent from the layout, naming the field
    // in its message, so a missing view surfaces early.
    view = finder.findRequiredView(source, R.id.iv_head, "field 'ivHead'");
    target.ivHead = finder.castView(view, R.id.iv_head, "field 'ivHead'");
    view = finder.findRequiredView(source, R.id.et_nickname, "field 'etNickname'");
    target.etNickname = finder.castView(view, R.id.et_nickname, "field 'etNickname'");
    view = finder.findRequiredView(source, R.id.tv_gender, "field 'tvGender'");
    target.tvGender = finder.castView(view, R.id.tv_gender, "field 'tvGender'");
    view = finder.findRequiredView(source, R.id.tv_area, "field 'tvArea'");
    target.tvArea = finder.castView(view, R.id.tv_area, "field 'tvArea'");
    view = finder.findRequiredView(source, R.id.et_address, "field 'etAddress'");
    target.etAddress = finder.castView(view, R.id.et_address, "field 'etAddress'");
    view = finder.findRequiredView(source, R.id.et_tel, "field 'etTel'");
    target.etTel = finder.castView(view, R.id.et_tel, "field 'etTel'");
    view = finder.findRequiredView(source, R.id.btn_finish, "field 'btnFinish'");
    target.btnFinish = finder.castView(view, R.id.btn_finish, "field 'btnFinish'");
  }

  @Override
  public void unbind(T target) {
    // Nulling every field after unbind stops the fragment from holding views of a destroyed
    // hierarchy.
    target.ivHead = null;
    target.etNickname = null;
    target.tvGender = null;
    target.tvArea = null;
    target.etAddress = null;
    target.etTel = null;
    target.btnFinish = null;
  }
}
