package com.selveno.fastdoor.iteration.activity;

import com.selveno.fastdoor.iteration.base.BasePublishActivity;
import com.selveno.fastdoor.iteration.bean.CitySkillBean;
import com.selveno.fastdoor.module.order.actb.ActPubBase;

/**
 * Publish screen of "帮我买" (skill 1009) started from the home menu with "key_child_skill"
 * (CitySkillBean): the errand publish form, sending the chosen service's id and title as the
 * order's category.
 */
public class HelpMeBuyActivityNew extends ActPubBase {

    private CitySkillBean getChildSkill() {
        return (CitySkillBean) getIntent().getSerializableExtra("key_child_skill");
    }

    @Override
    protected int getCategory() {
        CitySkillBean skill = getChildSkill();
        return skill == null || skill.getSkill_id() == 0 ? BasePublishActivity.CATEGORY_HELP_ME_BUY : skill.getSkill_id();
    }

    @Override
    protected String getOrderCategory() {
        CitySkillBean skill = getChildSkill();
        return skill == null || skill.getTitle() == null ? "帮我买" : skill.getTitle();
    }
}
