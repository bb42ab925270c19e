package com.fenmemex.jiaxiaoshu.fragment.parents;

import com.alibaba.fastjson.JSON;
import com.fenmemex.jiaxiaoshu.common.GuardianUrlMoDular;
import com.fenmemex.jiaxiaoshu.common.TeacherUrlMoDular;
import com.fenmemex.jiaxiaoshu.common.UrlConfig;
import com.fenmemex.jiaxiaoshu.model.StudentNightModel;

/**
 * 晚托反馈: one evening record, the Intent extra "id" of the hosting FlowActivity, as its parent
 * sees it, with the parent's reply (type 2 for an evening record, as in the teacher's reply list).
 * The page is ParentsNoonFragment's.
 */
public class ParentsNightFragment extends ParentsNoonFragment {

	@Override
	protected String getInfoUrl() {
		// By id, the record comes from the teacher's endpoint, as on the noon page; by date, it
		// comes from the guardian's endpoint.
		return UrlConfig.teacher + TeacherUrlMoDular.getStudentDailyNightInfoById.getModular();
	}

	@Override
	protected String getDateUrl() {
		return UrlConfig.guardian + GuardianUrlMoDular.getStudentDailyNightInfoByDate.getModular();
	}

	@Override
	protected String getReplyType() {
		return "2";
	}

	@Override
	protected void setcontant(String data) {
		StudentNightModel night = JSON.parseObject(data, StudentNightModel.class);
		// id is taken from the record so a reply goes to the record shown, also when it was found
		// by date.
		id = night.getId();
		setTitle(night.getStudent_name(), night.getDaily_date());
		addText("晚接情况", "接到时间", night.getArrival_time());
		addText("水果点心", null, night.getNight_snap());
		addText("晚餐情况", null, night.getNight_dinner());
		addText("晚上离开", "离开时间", night.getLeave_time());
		// The order of calls is the order on the page: the photos sit between the evening rows and
		// the activity rows.
		addPhoto("在校情况照片：", night.getNight_img());
		addPhoto("晚餐情况照片：", night.getNight_dinner_img());
		addText("看书", null, night.getRead_book());
		addText("画画", null, night.getDrawing());
		addText("玩耍", null, night.getPlay());
		addText("做作业", null, night.getDo_homework());
		addText("其他", null, night.getOther());
		addText("已完成作业", null, night.getHomework_done());
		addText("未完成作业", null, night.getHomework_none());
		addText("晚托总结", null, night.getNight_overview());
		addText("作业辅导总结", null, night.getHomework_overview());
		setReply(night.getRelation(), night.getGuardian_name(), night.getReply());
	}
}
