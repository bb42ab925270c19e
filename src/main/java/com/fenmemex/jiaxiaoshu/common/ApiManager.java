/*
 * Builds the signed form parameters for the app's server requests. Most builders put their
 * arguments into a fastjson JSONObject, turn it into a Base64 string with sigencode, and pass that
 * string to getjsonobject. getjsonobject adds the shared behavior block and an md5 signature, then
 * returns a loopj RequestParams. The behavior block is a single static JSONObject, built on first
 * use from UserManager and AppConfig and reused for every later request. AppConfig therefore needs
 * its application context before the first request is built.
 */
package com.fenmemex.jiaxiaoshu.common;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.fenmemex.jiaxiaoshu.utils.Base64;
import com.fenmemex.jiaxiaoshu.utils.BitmapUtil;
import com.fenmemex.jiaxiaoshu.utils.LogUtil;
import com.fenmemex.jiaxiaoshu.utils.MD5;
import com.fenmemex.jiaxiaoshu.utils.ToolUtil;
import com.loopj.android.http.RequestParams;

import java.io.ByteArrayOutputStream;

public class ApiManager {

	/*
	 * 前后端接口交互格式: 请求参数 sig = md5(appkey + input + 公参behavior),
	 * input 与 behavior 均为 Base64 编码的 JSON
	 */

	public static String appkey = "YOUR_APP_KEY";
	/**
	 * Shared request context. In the code here it is created only while it is null, then changed
	 * in place, so every request after the first reuses the same object.
	 */
	public static JSONObject behavior;

	/*
	 * "user_id": "XXXXX" #当前用户ID "token": "XXXXX" #用户请求数据token "platform": 1
	 * #当前用户设备平台 "version": "1.0.1" #当前版本号 "imei": "XXXXXX" #设备号
	 */
	public static String getbehavior() {
		// First build: the new object has no token yet, so getString("token") is null. With a
		// logged-in user, user_id and token are copied in whenever the user's token is non-null.
		if (behavior == null) {
			behavior = new JSONObject();
			if (UserManager.getUser() != null
					&& behavior.getString("token") != UserManager.getUser()
							.getToken()) {
				behavior.put("user_id", UserManager.getUser().getUser_id());
				behavior.put("token", UserManager.getUser().getToken());
			}
			// platform, version and imei are written only on this first-build path. They are
			// captured once and never refreshed by later calls. version comes from the installed
			// package info through AppConfig.
			behavior.put("platform", "1");
			behavior.put("version", AppConfig.getVersion());
			behavior.put("imei", AppConfig.getImei());
		} else {
			// Later calls fill in the user fields only while no token is stored yet, for example
			// when the first request was built before login. Once a token is present this branch
			// does nothing, and the stored user_id and token stay as they are.
			if (behavior.getString("token") == null
					&& UserManager.getUser() != null
					&& behavior.getString("token") != UserManager.getUser()
							.getToken()) {
				behavior.put("user_id", UserManager.getUser().getUser_id());
				behavior.put("token", UserManager.getUser().getToken());

			}
		}
		// The cached object is encoded again on each call, so the returned string includes any
		// user fields added just above.
		return sigencode(behavior);
	}

	/**
	 * Turns a payload into the Base64 text sent as input or behavior. A null payload becomes the
	 * encoding of an empty string, not of a JSON null or an empty object.
	 */
	public static String sigencode(JSONObject mJsonObject) {
		// Reference comparison: only per-request payloads are logged, and the shared behavior
		// object is skipped.
		if (mJsonObject != behavior)
			LogUtil.e("http post= " + mJsonObject);
		// The encoding is applied to the JSON text from fastjson's toString, so the server must
		// decode it and then parse the JSON.
		return mJsonObject != null ? Base64.encode(mJsonObject.toString())
				: Base64.encode("");
	}

	/**
	 * Takes a payload that sigencode has already encoded and assembles the three form fields every
	 * request carries.
	 */
	public static RequestParams getjsonobject(String input) {
		RequestParams mParams = new RequestParams();
		// The signature hashes the plain string concatenation appkey + input + behavior in that
		// order. For example, with input "I" and behavior "B" the hashed text is appkey followed
		// by "IB". Changing the order or the encoding of either part changes the md5, and the
		// server's check only matches if it rebuilds the same string.
		String sig = MD5.md5(appkey + input + getbehavior());
		mParams.put("sig", sig);
		mParams.put("input", input);
		// getbehavior runs a second time here. It returns the same text that was signed as long as
		// the user state does not change between the two calls, because both encode the same
		// cached object.
		mParams.put("behavior", getbehavior());
		return mParams;
	}

	/**
	 * Used for requests with no arguments. The input is the encoding of an empty string rather
	 * than of "{}".
	 */
	public static RequestParams PutNull() {
		return getjsonobject(sigencode(null));
	}

	/**
	 * 用户发送手机号
	 * 
	 */
	public static RequestParams Putphone(String phone) {
		JSONObject mJsonObject = new JSONObject();
		mJsonObject.put("phone", phone);
		// Builds the same payload as phone(String) further down.
		return getjsonobject(sigencode(mJsonObject));
	}

	// ="phone": "XXX" #手机号 "password": "XXX" #密码 "verify_code": "XXX" #获取到的验证码
	public static RequestParams register(String phone, String password, String verify_code) {
		JSONObject mJsonObject = new JSONObject();
		mJsonObject.put("phone", phone);
		mJsonObject.put("password", password);
		mJsonObject.put("verify_code", verify_code);
		// All three values are sent as given; nothing here checks for empty or null arguments.
		return getjsonobject(sigencode(mJsonObject));
	}

	// ="phone": "XXX" #手机号 "verify_code": "XXX" #注册验证码 (checked, not used up)
	public static RequestParams checkRegistSms(String phone, String verify_code) {
		JSONObject mJsonObject = new JSONObject();
		mJsonObject.put("phone", phone);
		mJsonObject.put("verify_code", verify_code);
		return getjsonobject(sigencode(mJsonObject));
	}

	// 设置用户类型-1=家长 2=老师
	public static RequestParams setUserType(String type) {
		JSONObject mJsonObject = new JSONObject();
		// type is sent as a JSON string such as "1", unlike the int type parameters of later
		// builders, which serialize as numbers.
		mJsonObject.put("type", type);
		return getjsonobject(sigencode(mJsonObject));
	}

	// =获取最新版本号
	public static RequestParams getLatestVersion(String platform) {
		JSONObject mJsonObject = new JSONObject();
		mJsonObject.put("platform", platform);
		return getjsonobject(sigencode(mJsonObject));
	}

	// ={"phone":"XXX","password":"XXX"}
	public static RequestParams login(String phone, String password) {
		JSONObject mJsonObject = new JSONObject();
		mJsonObject.put("phone", phone);
		mJsonObject.put("password", password);
		return getjsonobject(sigencode(mJsonObject));
	}

	// ="phone": "131XXXXXXXX" #手机号", "password": "XXX" #密码", "verify_code": "XXX")
	public static RequestParams ResetPassword(String phone, String password, String verify_code) {
		JSONObject mJsonObject = new JSONObject();
		mJsonObject.put("phone", phone);
		mJsonObject.put("password", password);
		mJsonObject.put("verify_code", verify_code);
		return getjsonobject(sigencode(mJsonObject));
	}

	// ={ "avatar": "base64", #用户头像 })
	public static RequestParams Avatar(String avatar) {
		JSONObject mJsonObject = new JSONObject();
		// Takes a local file path, not image data. encodeBase64File reads, shrinks and
		// recompresses the image and returns Base64 text, which is then encoded a second time as
		// part of the whole payload by sigencode.
		mJsonObject.put("avatar", encodeBase64File(avatar));
		return getjsonobject(sigencode(mJsonObject));
	}

	// ={ "img": "base64", #用户上传图片 })
	public static RequestParams uploadImg(String path) {
		JSONObject mJsonObject = new JSONObject();
		// Same image path handling as Avatar; only the key differs.
		mJsonObject.put("img", encodeBase64File(path));
		return getjsonobject(sigencode(mJsonObject));
	}

	// ={ "realname": "xxxxyy", #姓名 "gender": 1, #1-男 2-女 3-其他 "birthday":
	// "1988-09-09", #生日 "region":”北京” #地区 })
	public static RequestParams updateUserInfo(String realname, String gender, String birthday, String region) {
		JSONObject mJsonObject = new JSONObject();
		mJsonObject.put("realname", realname);
		// The raw gender argument goes through ToolUtil.getgender, and only that helper's result
		// is sent.
		mJsonObject.put("gender", ToolUtil.getgender(gender));
		mJsonObject.put("birthday", birthday);
		mJsonObject.put("region", region);
		return getjsonobject(sigencode(mJsonObject));
	}

	// ={ "new_password": "XXX" #新的密码 "verify_code": "XXX" #验证 码 })
	public static RequestParams changePassword(String new_password, String verify_code) {
		JSONObject mJsonObject = new JSONObject();
		// The old password is not part of this payload, only the new one and the verification
		// code.
		mJsonObject.put("new_password", new_password);
		mJsonObject.put("verify_code", verify_code);
		return getjsonobject(sigencode(mJsonObject));
	}

	// ={ "phone": "185XXXXXX" #修改手机号 "verify_code": "XXXX" #验证码 })
	public static RequestParams changePhone(String phone, String verify_code) {
		JSONObject mJsonObject = new JSONObject();
		mJsonObject.put("phone", phone);
		mJsonObject.put("verify_code", verify_code);
		return getjsonobject(sigencode(mJsonObject));
	}

	// ={ "user_id": "XXX"})
	public static RequestParams getUserInfo(String user_id) {
		JSONObject mJsonObject = new JSONObject();
		mJsonObject.put("user_id", user_id);
		return getjsonobject(sigencode(mJsonObject));
	}

	// ={ "date": "2014-12-02 12:12:12", })
	public static RequestParams setdate(String date) {
		JSONObject mJsonObject = new JSONObject();
		// The date text is sent exactly as passed; its format follows the request comment above.
		mJsonObject.put("date", date);
		return getjsonobject(sigencode(mJsonObject));
	}

	// ={ "week": "XXXX" # 周汇总ID })
	public static RequestParams setweek(String week) {
		JSONObject mJsonObject = new JSONObject();
		mJsonObject.put("week", week);
		return getjsonobject(sigencode(mJsonObject));
	}

	// ={ "news_id": "XXX" # 机构新闻，根据新闻ID来获取新闻详情 })
	public static RequestParams getOrganizationNewsInfoById(String news_id) {
		JSONObject mJsonObject = new JSONObject();
		mJsonObject.put("news_id", news_id);
		return getjsonobject(sigencode(mJsonObject));
	}

	// ={ "content": "XXXXXXX" # 意见反馈 })
	public static RequestParams submitFeedback(String content) {
		JSONObject mJsonObject = new JSONObject();
		mJsonObject.put("content", content);
		return getjsonobject(sigencode(mJsonObject));
	}

	// ={ "date": "2014-12-02", # 开始时间 "attendance_type": 1/2/3 # 考勤类型
	// 1：签到2：签离3 })
	public static RequestParams getStudentAttendanceListOfOrganization(String date, String attendance_type) {
		JSONObject mJsonObject = new JSONObject();
		mJsonObject.put("date", date);
		// attendance_type is a string here, so it is sent as a JSON string even though the request
		// comment shows a number.
		mJsonObject.put("attendance_type", attendance_type);
		return getjsonobject(sigencode(mJsonObject));
	}

	// ={ “date”: “2014-12-02”, # 考勤日期 “attendance_type”: 1/2/3
	// # 考勤类型 1：签到2：签离3 “student_id”: “XXXX”, # 当前考勤的学生ID “remark”:
	// “XXXXX”, # 备注 })
	public static RequestParams setStudentAttendanceInfo(String date, String attendance_type, String student_id,
			String remark) {
		JSONObject mJsonObject = new JSONObject();
		mJsonObject.put("date", date);
		mJsonObject.put("attendance_type", attendance_type);
		mJsonObject.put("student_id", student_id);
		mJsonObject.put("remark", remark);
		return getjsonobject(sigencode(mJsonObject));
	}

	// ={ "student_id": "XXXX", #学生ID })
	public static RequestParams getStudentDailyRoonListOfSet(String student_id) {
		JSONObject mJsonObject = new JSONObject();
		mJsonObject.put("student_id", student_id);
		return getjsonobject(sigencode(mJsonObject));
	}

	// ={ "id": "XXXX", #ID "type": 1, # 1-菜单 2-记录 "date": "2014-01-01" #日期
	// })
	public static RequestParams delRecipesDetail(String id, String type, String date) {
		JSONObject mJsonObject = new JSONObject();
		mJsonObject.put("id", id);
		// type is a string, so "1" and 1 differ in the sent JSON; callers pass the string form.
		mJsonObject.put("type", type);
		mJsonObject.put("date", date);
		return getjsonobject(sigencode(mJsonObject));
	}

	// ={"id":"XXXX"}
	public static RequestParams id(String id) {
		JSONObject mJsonObject = new JSONObject();
		mJsonObject.put("id", id);
		return getjsonobject(sigencode(mJsonObject));
	}

	// ={"student_id":"XXXXX"}
	public static RequestParams student_id(String student_id) {
		JSONObject mJsonObject = new JSONObject();
		mJsonObject.put("student_id", student_id);
		return getjsonobject(sigencode(mJsonObject));
	}

	// ={"record_id":"XXXXXXX"})
	public static RequestParams record_id(String record_id) {
		JSONObject mJsonObject = new JSONObject();
		mJsonObject.put("record_id", record_id);
		return getjsonobject(sigencode(mJsonObject));
	}

	// ={ "noon_lunch": "二米饭+两菜", #记录中午食谱 "student_id": "XXXX", #学生ID
	// "noon_rest": "午休30分钟", #午休时间 "noon_overview": "XXXXX", #中午记录概述
	// "noon_snap": "XXXXX", #中午记录评语 "send_time": "2014-12-11 13:00:00", #发送时间
	// "noon_lunch_img": [xxxxxx,..] #中午食谱图片 "noon_rest_img": [xxxx,..],
	// #午休图片 "daily_date": "2014-12-10", #日记日期 })
	public static RequestParams setStudentDailyRoonInfo(String noon_lunch, String student_id, String noon_rest,
			String noon_overview, String noon_snap, String send_time, String noon_lunch_img, String noon_rest_img,
			String daily_date) {
		JSONObject mJsonObject = new JSONObject();
		mJsonObject.put("noon_lunch", noon_lunch);
		mJsonObject.put("student_id", student_id);
		mJsonObject.put("noon_rest", noon_rest);
		mJsonObject.put("noon_overview", noon_overview);
		mJsonObject.put("noon_snap", noon_snap);
		mJsonObject.put("send_time", send_time);
		// Image lists arrive already serialized as one string and are stored as a JSON string
		// value, not as a JSON array.
		mJsonObject.put("noon_lunch_img", noon_lunch_img);
		mJsonObject.put("noon_rest_img", noon_rest_img);
		mJsonObject.put("daily_date", daily_date);
		return getjsonobject(sigencode(mJsonObject));
	}

	// ={ "drawing": "XXXX", #画画 "play": "XXXXX", #玩耍 "do_homework": "XXXX", #写作业
	// "other": "XXXX", #其他 "homework_done": "XXXX", #作业已完成 "homework_none":
	// "XXXX", #作业未完成 "read_book": "XXXX", #阅读 "night_dinner": "XXXX", #晚餐
	// "night_snap": "XXXX", #晚餐拍照 "send_time": "2014-13-13 13:12:12", #发送时间
	// "daily_date": "2014-12-11", #日记周期 "night_dinner_img": [xxxx,..], #晚餐图片
	// "night_img": [xxxx,..], #睡前图片 "student_id": "XXXXXX", #学生 ID
	// "night_overview": "xxxxxx", #晚餐记录概览 "homework_overview": "xxx", #作业记录概览
	// })
	public static RequestParams setStudentDailyNightInfo(String drawing, String play, String do_homework, String other,
			String homework_done, String homework_none, String read_book, String night_dinner, String night_snap,
			String send_time, String daily_date, String night_dinner_img, String night_img, String night_overview,
			String homework_overview, String student_id) {
		JSONObject mJsonObject = new JSONObject();
		mJsonObject.put("drawing", drawing);
		mJsonObject.put("play", play);
		mJsonObject.put("do_homework", do_homework);
		mJsonObject.put("other", other);
		mJsonObject.put("homework_done", homework_done);
		mJsonObject.put("homework_none", homework_none);
		mJsonObject.put("read_book", read_book);
		mJsonObject.put("night_dinner", night_dinner);
		mJsonObject.put("night_snap", night_snap);
		mJsonObject.put("send_time", send_time);
		mJsonObject.put("daily_date", daily_date);
		mJsonObject.put("night_dinner_img", night_dinner_img);
		mJsonObject.put("night_img", night_img);
		// The method's parameter order differs from the order in the request comment above:
		// student_id is the last argument. Callers must follow the signature, not the comment.
		mJsonObject.put("student_id", student_id);
		mJsonObject.put("night_overview", night_overview);
		mJsonObject.put("homework_overview", homework_overview);
		return getjsonobject(sigencode(mJsonObject));
	}

	// ={ "student_id": "XXXX", #学生ID "school_summary": "XXXX", #学校表现 "suggest":
	// "XXXXX", #建议 "homework_summary": "XXX", #作业表现 })
	public static RequestParams setStudentWeeklySummaryInfo(String student_id, String school_summary, String suggest,
			String homework_summary) {
		JSONObject mJsonObject = new JSONObject();
		mJsonObject.put("student_id", student_id);
		mJsonObject.put("school_summary", school_summary);
		mJsonObject.put("suggest", suggest);
		mJsonObject.put("homework_summary", homework_summary);
		return getjsonobject(sigencode(mJsonObject));
	}

	// ={ "student_id": "XXXX", #学 生 ID "date":
	// "2014-12-02" #日期 })
	public static RequestParams getStudentDailyInfoByDate(String student_id, String date) {
		JSONObject mJsonObject = new JSONObject();
		// Both values are strings; the date is not parsed or checked here.
		mJsonObject.put("student_id", student_id);
		mJsonObject.put("date", date);
		return getjsonobject(sigencode(mJsonObject));
	}

	// ={ "week": "15" #周id, "student_id": "XXXX" #学生ID, or null for the parent's child })
	public static RequestParams getStudentSummaryByWeek(String week, String student_id) {
		JSONObject mJsonObject = new JSONObject();
		mJsonObject.put("week", week);
		mJsonObject.put("student_id", student_id);
		return getjsonobject(sigencode(mJsonObject));
	}

	// ={“teacher_id”: “XXXX” #老师 ID })
	public static RequestParams teacher_id(String teacher_id) {
		JSONObject mJsonObject = new JSONObject();
		mJsonObject.put("teacher_id", teacher_id);
		return getjsonobject(sigencode(mJsonObject));
	}

	// ={“content”: “XXX” # 新闻内容 “title”: “XXXXXXXXX” #新闻简要 })
	public static RequestParams sendOrganizationNews(String content, String title) {
		JSONObject mJsonObject = new JSONObject();
		mJsonObject.put("content", content);
		mJsonObject.put("title", title);
		return getjsonobject(sigencode(mJsonObject));
	}

	// ={ "name": "xxxx", # 菜名 "img_url": "xxxxxx.img", #图片
	// "description": "xxx", #描述 "type": 1/2/3/4 #为空时不传 "date": "2014-12-14",
	// # 日期, 为空时不传”})
	public static RequestParams submitRecipesDetailInfo(String name, String Img_url, String description, String type,
			String date) {
		JSONObject mJsonObject = new JSONObject();
		mJsonObject.put("name", name);
		// The Img_url parameter is sent under the lowercase key img_url.
		mJsonObject.put("img_url", Img_url);
		mJsonObject.put("description", description);
		// TextUtils.isEmpty is true for both null and "". In either case the type key, and below
		// it the date key, is left out entirely instead of being sent empty.
		if (!TextUtils.isEmpty(type)) {
			mJsonObject.put("type", type);
		}
		if (!TextUtils.isEmpty(date)) {
			mJsonObject.put("date", date);
		}
		return getjsonobject(sigencode(mJsonObject));
	}

	// ={"id":"XXXXX", "type":"1"//1-老师 2-家长 })
	public static RequestParams getVerificationInfo(String id, String type) {
		JSONObject mJsonObject = new JSONObject();
		mJsonObject.put("id", id);
		mJsonObject.put("type", type);
		return getjsonobject(sigencode(mJsonObject));
	}

	// ={ "verify_id": "XXXXX" })
	public static RequestParams getVerificationInfoById(String verify_id) {
		JSONObject mJsonObject = new JSONObject();
		mJsonObject.put("verify_id", verify_id);
		return getjsonobject(sigencode(mJsonObject));
	}

	// ={ "student_id": "XXXXX", #学生ID "end_time": "2014-12-11 21:00:00", #收费时间
	// "type": "1-期中 2-期末 3-学期 4-临时缴费", #缴费类型 "charge": "5000" #价钱，以分为单位 })
	public static RequestParams submitChargeRemindInfo(String student_id, String end_time, String type, String charge) {
		JSONObject mJsonObject = new JSONObject();
		// charge is passed as a string of cents, for example "5000", and is not converted here.
		mJsonObject.put("student_id", student_id);
		mJsonObject.put("end_time", end_time);
		mJsonObject.put("type", type);
		mJsonObject.put("charge", charge);
		return getjsonobject(sigencode(mJsonObject));
	}

	// ={"phone_id":"XXXXXXX"})
	public static RequestParams getUserListByPhoneId(String phone_id) {
		JSONObject mJsonObject = new JSONObject();
		mJsonObject.put("phone_id", phone_id);
		return getjsonobject(sigencode(mJsonObject));
	}

	// ={"phone":"131xxxxxxx"}
	public static RequestParams phone(String phone) {
		JSONObject mJsonObject = new JSONObject();
		mJsonObject.put("phone", phone);
		return getjsonobject(sigencode(mJsonObject));
	}

	// ={ "id": "XXX", //id (type为1的时候student_id,type为2的时候 //user_id) "is_verify":
	// 0/1 #是否针对指定学生可见 "type": 1 或者2//1-老师 2-家长 })
	public static RequestParams setVerificationInfo(String id, String is_verify, String type) {
		JSONObject mJsonObject = new JSONObject();
		// Overloads are chosen by argument count. Three strings build id, is_verify and type; two
		// strings build verify_id and status.
		mJsonObject.put("id", id);
		mJsonObject.put("is_verify", is_verify);
		mJsonObject.put("type", type);
		return getjsonobject(sigencode(mJsonObject));
	}

	// ={verify_id:”XXXX” ,// 认证ID status })
	public static RequestParams setVerificationInfo(String verify_id, String status) {
		JSONObject mJsonObject = new JSONObject();
		// Builds the same payload as setVerificationStatus further down.
		mJsonObject.put("verify_id", verify_id);
		mJsonObject.put("status", status);
		return getjsonobject(sigencode(mJsonObject));
	}

	// ={ "img_url": [xxxx.img] })
	public static RequestParams setOganizationLogo(String img_url) {
		JSONObject mJsonObject = new JSONObject();
		// img_url is a single string even though the request comment shows a list.
		mJsonObject.put("img_url", img_url);
		return getjsonobject(sigencode(mJsonObject));
	}

	// ={ "record_id": "XXXX", # 学生 ID 新增的话，这里为空即可 "avatar": "XXXX", #学生头像
	// "name": "XXX" , #学生姓名 "gender": “1" (1-男生，2-女生，3-其他) "guardian_name": “XXX”
	// "guardian_phone": "131XXXXXXXX" "relation": "爸爸，妈妈，爷爷，奶奶，外公，外婆，姥爷，姥姥，其他"
	// "grade": "8" //年级})
	public static RequestParams addStudentRecord(String record_id, String avatar, String name, String gender,
			String guardian_name, String guardian_phone, String relation, String grade) {
		JSONObject mJsonObject = new JSONObject();
		// A null or empty record_id leaves the key out, which the request comment above describes
		// as adding a new student. A non-empty id targets an existing record.
		if (!TextUtils.isEmpty(record_id)) {
			mJsonObject.put("record_id", record_id);
		}
		mJsonObject.put("avatar", avatar);
		mJsonObject.put("name", name);
		// gender and grade are mapped through ToolUtil helpers before sending, so the raw
		// arguments never reach the server.
		mJsonObject.put("gender", ToolUtil.getgender(gender));
		mJsonObject.put("guardian_name", guardian_name);
		mJsonObject.put("guardian_phone", guardian_phone);
		mJsonObject.put("relation", relation);
		mJsonObject.put("grade", ToolUtil.getGrade(grade));
		return getjsonobject(sigencode(mJsonObject));
	}

	// ={“teacher_id”: “XXXX”,//老师 ID “student_list”:[“XXXX”,”XXXX” ]//设置关联的
	// 学生，最少一个 })
	public static RequestParams setStudentListOfTeacher(String teacher_id, String student_list) {
		JSONObject mJsonObject = new JSONObject();
		mJsonObject.put("teacher_id", teacher_id);
		// student_list is a pre-built string; this method does not enforce the at-least-one rule
		// from the request comment.
		mJsonObject.put("student_list", student_list);
		return getjsonobject(sigencode(mJsonObject));
	}

	// ={“is_auth”: 0/1,//是否认证为班级老师，即显示蓝色认证标志 “type”: 1/2,//1-普通 2-班级老师
	// “teacher_id”: “xxxx” })
	public static RequestParams setAuthorization(int type, String is_auth, String teacher_id) {
		JSONObject mJsonObject = new JSONObject();
		mJsonObject.put("is_auth", is_auth);
		// type is an int and serializes as a JSON number, while is_auth and teacher_id stay
		// strings. For example, setAuthorization(2, "1", "t") sends type 2 and is_auth "1".
		mJsonObject.put("type", type);
		mJsonObject.put("teacher_id", teacher_id);
		return getjsonobject(sigencode(mJsonObject));
	}

	// ={"page":1,"page_size":10} 分页参数
	public static RequestParams setpage_size(int page, int page_size) {
		JSONObject mJsonObject = new JSONObject();
		// page and page_size are ints, so they go out as JSON numbers.
		mJsonObject.put("page", page);
		mJsonObject.put("page_size", page_size);
		return getjsonobject(sigencode(mJsonObject));
	}

	// ={ "id_list": “XXX”,//id或者id列表,以”｜”分割 "type": "1",//类型，12345 "date":
	// "2014-12-02",//时间，8 })
	public static RequestParams submitRecipesDetailList(String id_list, String type, String date) {
		JSONObject mJsonObject = new JSONObject();
		// id_list is one string with the ids already joined by the separator named above; nothing
		// here splits or validates it.
		mJsonObject.put("id_list", id_list);
		mJsonObject.put("type", type);
		mJsonObject.put("date", date);
		return getjsonobject(sigencode(mJsonObject));
	}

	// ={"is_open":"1","//1 开通 和 0不开通 " type":1 })//1-班级日记 2-课程日 3-学期总结（
	// 期总结）4-周总结 5-菜单行事历 6-校园邦（校园新闻）7-考勤 8-过节（日记内）
	public static RequestParams setFunction(int type, String is_open) {
		JSONObject mJsonObject = new JSONObject();
		mJsonObject.put("is_open", is_open);
		// type is an int and is_open a string, so setFunction(1, "1") sends type 1 as a number and
		// is_open "1" as text.
		mJsonObject.put("type", type);
		return getjsonobject(sigencode(mJsonObject));
	}

	// ={ "guardian_id": "XXXXX" # 关联的家长ID })
	public static RequestParams guardian_id(String guardian_id) {
		JSONObject mJsonObject = new JSONObject();
		mJsonObject.put("guardian_id", guardian_id);
		return getjsonobject(sigencode(mJsonObject));
	}

	// ={ "name": "XXXX", #机构名字 "contact": "XXX", #联系人 "contact_phone":
	// "XXXXXXXXXXX", #联系电话 "recommend_code": "XXXXX", #推荐码
	// "province":"XX省 XX市 XX区" 以空格分割为 province / city / district
	public static RequestParams setOrganizationInfo(String name, String contact, String contact_phone, String province,
			String recommend_code) {
		JSONObject mJsonObject = new JSONObject();
		mJsonObject.put("name", name);
		mJsonObject.put("contact", contact);
		mJsonObject.put("contact_phone", contact_phone);
		mJsonObject.put("recommend_code", recommend_code);
		// Splits the region text on single spaces. Consecutive spaces produce empty pieces, which
		// the check below skips.
		String[] pros = province.split(" ");
		int j = 0;
		for (int i = 0; i < pros.length; i++) {
			if (!TextUtils.isEmpty(pros[i]) && !pros[i].equals(" ")) {
				// j counts the non-empty pieces accepted so far. The first three go to province,
				// city and district in order, and any further pieces are ignored. Example: "A  B C
				// D" splits into A, "", B, C, D, giving province A, city B and district C, with D
				// dropped. With fewer than three pieces, the missing keys are simply absent.
				switch (j) {
				case 0:
					mJsonObject.put("province", pros[i]);
					j++;
					break;
				case 1:
					mJsonObject.put("city", pros[i]);
					j++;
					break;
				case 2:
					mJsonObject.put("district", pros[i]);
					j++;
					break;
				}
			}
		}
		return getjsonobject(sigencode(mJsonObject));
	}

	// ={ "name": "XXXXX", #姓名 "avatar": "xxx.img", # 头像" "relation": "关系"
	// "gender":1, #性别 "grade": "8", #年级 "birthday": "yyyy-mm-dd", #生日 })
	public static RequestParams setStudentInfo(String name, String avatar, String relation, String gender,
			String grade, String birthday) {
		JSONObject mJsonObject = new JSONObject();
		mJsonObject.put("name", name);
		mJsonObject.put("avatar", avatar);
		mJsonObject.put("relation", relation);
		mJsonObject.put("gender", ToolUtil.getgender(gender));
		mJsonObject.put("grade", ToolUtil.getGrade(grade));
		// birthday is converted by ToolUtil.DateIntToString with false before sending, so callers
		// pass the form that helper expects.
		mJsonObject.put("birthday", ToolUtil.DateIntToString(birthday, false));

		return getjsonobject(sigencode(mJsonObject));
	}

	// ={“search_str”:”XX” })
	public static RequestParams getOrganizationListBySearch(String Search_str) {
		JSONObject mJsonObject = new JSONObject();
		mJsonObject.put("search_str", Search_str);
		return getjsonobject(sigencode(mJsonObject));
	}

	// ={“phone_list”:[{“contact”:”XXXX”,”phone”:”131xxxxx”}] })
	public static RequestParams getOrganizationListOfPhoneList(String phone_list) {
		JSONObject mJsonObject = new JSONObject();
		// phone_list is already serialized text and is sent as a JSON string, not as a nested
		// array.
		mJsonObject.put("phone_list", phone_list);
		return getjsonobject(sigencode(mJsonObject));
	}

	// = {"type":1 //type 1-签到 2-签离 "page":1,"page_size":10})
	public static RequestParams getStudentAttendanceListOfType(int type, int page, int page_size) {
		JSONObject mJsonObject = new JSONObject();
		// All three values are ints, so the whole payload is numeric.
		mJsonObject.put("type", type);
		mJsonObject.put("page", page);
		mJsonObject.put("page_size", page_size);
		return getjsonobject(sigencode(mJsonObject));
	}

	// = {"type":1"//1-所有 2-签到 3-签退 "page":1})
	public static RequestParams getUnReadReplyList(int type, int page) {
		JSONObject mJsonObject = new JSONObject();
		// type follows the meanings in the request comment above, which differ from the attendance
		// type codes used in getStudentAttendanceListOfType.
		mJsonObject.put("type", type);
		mJsonObject.put("page", page);
		return getjsonobject(sigencode(mJsonObject));
	}

	// = {“type”:1 })
	public static RequestParams sendtype(int type) {
		JSONObject mJsonObject = new JSONObject();
		// Shared by several endpoints that take only a numeric type.
		mJsonObject.put("type", type);
		return getjsonobject(sigencode(mJsonObject));
	}

	// = {“type”:1,// 1-日回复 2-周回复 3-日记总结回复 “content”: “xxxxx”, “star”: 0,
	// “id”:”XXXX” //回复对象ID })
	public static RequestParams submitDailyReply(String star, String content, String id, String type) {
		JSONObject mJsonObject = new JSONObject();
		// star arrives as a string, so it is sent as a JSON string even though the request comment
		// shows a number.
		mJsonObject.put("type", type);
		mJsonObject.put("star", star);
		mJsonObject.put("content", content);
		mJsonObject.put("id", id);
		return getjsonobject(sigencode(mJsonObject));
	}

	// = {“verify_id”:”XXXX”,// 认证ID “status” })
	public static RequestParams setVerificationStatus(String verify_id, String status) {
		JSONObject mJsonObject = new JSONObject();
		// Builds the same payload as the two-argument setVerificationInfo.
		mJsonObject.put("verify_id", verify_id);
		mJsonObject.put("status", status);
		return getjsonobject(sigencode(mJsonObject));
	}

	// = {“verify_id”:”XXXX” })
	public static RequestParams verify_id(String verify_id) {
		JSONObject mJsonObject = new JSONObject();
		mJsonObject.put("verify_id", verify_id);
		return getjsonobject(sigencode(mJsonObject));
	}

	// = {“organization_id”:”XXXX” })
	public static RequestParams bindStudentToOrganization(String organization_id) {
		JSONObject mJsonObject = new JSONObject();
		// One organization id per request; nothing here checks that it is non-empty.
		mJsonObject.put("organization_id", organization_id);
		return getjsonobject(sigencode(mJsonObject));
	}

	// = {
	// "recipes_menu_id": "0" # recipes_menu_id
	// "recipes_detail_id": "0" # recipes_detail_id
	// "type": 1 # 1-like 2-unlike
	// "likes": 1 #likes
	// })
	public static RequestParams likeRecipes(String recipes_menu_id, String recipes_detail_id, String type,
			String likes) {
		JSONObject mJsonObject = new JSONObject();
		// All four values are strings here, so the numeric fields in the request comment are sent
		// as JSON strings.
		mJsonObject.put("recipes_menu_id", recipes_menu_id);
		mJsonObject.put("recipes_detail_id", recipes_detail_id);
		mJsonObject.put("type", type);
		mJsonObject.put("likes", likes);
		return getjsonobject(sigencode(mJsonObject));
	}

	// ------------------------------------------- >共用api方法

	public static String encodeBase64File(String path) {
		// Reads and scales down the image at the path through BitmapUtil.getSmallBitmap before
		// compressing.
		Bitmap bm = BitmapUtil.getSmallBitmap(path);
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// Recompresses as JPEG at quality 40 into memory, trading detail for a smaller upload.
		// Raising the quality makes the request body grow.
		bm.compress(Bitmap.CompressFormat.JPEG, 40, baos);
		// Android Base64 with DEFAULT flags wraps long output with newlines, and those newlines
		// become part of the JSON string value.
		return android.util.Base64.encodeToString(baos.toByteArray(),
				android.util.Base64.DEFAULT);
	}
}
