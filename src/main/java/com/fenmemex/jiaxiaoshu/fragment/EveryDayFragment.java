/*
 * Shows one student's daily record for a chosen date: noon and night check-in rows, photos,
 * evening activities, written summaries and homework status. initUi sets the date to today and
 * calls getStudentDailyInfoByDate, which posts the student id and date. Its success handler parses
 * the reply, whose roon and night fields are JSON strings parsed again into their own models.
 * setcontant then fills the views from those models. mDate is the shared state: the before and
 * after buttons and the date dialog replace it and fetch again. Tapping any filled text view opens
 * mainDialog with that view's full text.
 */
package com.fenmemex.jiaxiaoshu.fragment;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.fenmemex.jiaxiaoshu.R;
import com.fenmemex.jiaxiaoshu.base.BaseFragment;
import com.fenmemex.jiaxiaoshu.base.XHttpClient;
import com.fenmemex.jiaxiaoshu.base.XHttpResponseHandler;
import com.fenmemex.jiaxiaoshu.common.ApiManager;
import com.fenmemex.jiaxiaoshu.common.TeacherUrlMoDular;
import com.fenmemex.jiaxiaoshu.common.UrlConfig;
import com.fenmemex.jiaxiaoshu.dialog.MainDialog;
import com.fenmemex.jiaxiaoshu.dialog.SelectUseDateDialog;
import com.fenmemex.jiaxiaoshu.model.StudentDailyInfoModel;
import com.fenmemex.jiaxiaoshu.model.StudentNightModel;
import com.fenmemex.jiaxiaoshu.model.StudentRoonModel;
import com.fenmemex.jiaxiaoshu.utils.DateUtils;
import com.fenmemex.jiaxiaoshu.utils.UserUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class EveryDayFragment extends BaseFragment {
	 private TextView tv_before;
	 private TextView tv_after;
	 private TextView tv_time;
	 private RelativeLayout mRelativeLayout;
	 private SelectUseDateDialog mSelectDateDialog;
	 /**
	  * Nine check-in rows matched by index to NO_1_titleChina; rows 0 to 4 are filled from the
	  * noon record and rows 5 to 8 from the night record.
	  */
	 private int [] mIncludeS1=new int[]{R.id.includes11,R.id.includes12,R.id.includes13,R.id.includes14,R.id.includes15,R.id.includes16,R.id.includes17,R.id.includes18,R.id.includes19};
	 /**
	  * Four photo rows matched by index to NO_2_titleChina; rows 0 and 1 use noon photos, rows 2
	  * and 3 night photos.
	  */
	 private int [] mIncludeS2=new int[]{R.id.includes21,R.id.includes22,R.id.includes23,R.id.includes24};
  private String [] NO_1_titleEng=new String []{"arrival_time","noon_lunch","noon_rest","noon_snap","leave_time","arrival_time","night_snap","night_dinner","leave_time"};
	 private String []   NO_1_titleChina=new String []{"午接情况","午餐情况","午休情况","水果点心","午送情况","晚接情况","水果点心","晚餐情况","晚上离开"};
	 private String [] NO_2_titleEng=new String []{"noon_lunch_img","noon_rest_img","night_img","night_dinner_img"};
	 private String [] NO_2_titleChina=new String []{"午餐情况照片：","午休情况照片：","在校情况照片：","晚餐情况照片："};
	 /**
	  * Date whose record is on screen; every fetch sends it, and day stepping replaces it with a
	  * new Date object.
	  */
	 private Date mDate;
	 private MainDialog mainDialog;
	 /**
	  * Labels matched by index to mllids, so activity row i takes title[i].
	  */
	 private String [] title=new String [] {"看书","画画","玩耍","做作业","其他"};
	 private int [] mllids=new int [] {R.id.ll_book,R.id.draw,R.id.ll_play,R.id.ll_homework,R.id.ll_ohter};
	 /**
	  * Order matters: row 0 shows the noon overview, row 1 the night overview and row 2 the
	  * homework overview.
	  */
	 private int [] mllSummaryids=new int [] {R.id.ll_after,R.id.ll_night,R.id.ll_coach};
	@Override
	protected View initContentView() {
		return inflateView(R.layout.fragment_student_file);
	}

	@Override
	protected void initUi() {
		// Built here because showmessage needs it as soon as any text view is tapped.
		mainDialog=new MainDialog(getActivity());
		tv_before=(TextView) findViewById(R.id.tv_before);
		tv_after=(TextView) findViewById(R.id.tv_after);
		tv_time=(TextView) findViewById(R.id.tv_time);
		mRelativeLayout=(RelativeLayout) findViewById(R.id.rl_nodata);
		// The fragment is the listener for all three views; onClick tells them apart by view id.
		tv_time.setOnClickListener(this);
		tv_before.setOnClickListener(this);
		tv_after.setOnClickListener(this);
		mDate=new Date();
		tv_time.setText(getDate(mDate));
		getStudentDailyInfoByDate();
	}
	private void getStudentDailyInfoByDate()
	{
		// Uses the first entry of the activity's students list, so that list must not be empty
		// when this runs; the date goes through DateUtils.getPHPDate before sending.
		XHttpClient.apipost(UrlConfig.teacher+TeacherUrlMoDular.getStudentDailyInfoByDate, ApiManager.getStudentDailyInfoByDate(getFlowActivity().students.get(0).getStudent_id(), DateUtils.getPHPDate(mDate)), new XHttpResponseHandler(){
			@Override
			public void success(String responseBytes) {
				super.success(responseBytes);
				// An empty roon or night string leaves that model null, and setcontant treats a
				// null model as no data for that half of the day.
				StudentDailyInfoModel	mDailyInfoModel=JSON.parseObject(responseBytes, StudentDailyInfoModel.class);
				StudentRoonModel mRoonModel=null;
				StudentNightModel mNightModel=null;
				if(!TextUtils.isEmpty(mDailyInfoModel.getRoon()))
					mRoonModel=JSON.parseObject(mDailyInfoModel.getRoon(), StudentRoonModel.class);
				if(!TextUtils.isEmpty(mDailyInfoModel.getNight()))
					mNightModel=JSON.parseObject(mDailyInfoModel.getNight(), StudentNightModel.class);
				setcontant(mRoonModel, mNightModel);
			}
			// Assigns mLoadingDialog the activity's own loadingDialog so this request uses it.
			public void onshowdialog() {
				mLoadingDialog=getFlowActivity().loadingDialog;
			};
		});
	}
	@Override
	protected void initTopBar() {
	}
  /**
   * Each row is set visible first and hidden again if its field is empty, because the same views
   * are reused each time the date changes.
   */
  private void setcontant(StudentRoonModel roon,StudentNightModel night)
  {
	  // The no-data placeholder shows only when both records are missing.
	  if((roon==null)&&(night==null))
		  mRelativeLayout.setVisibility(View.VISIBLE);
	  else
		  mRelativeLayout.setVisibility(View.GONE);
	  LinearLayout ll_night=(LinearLayout) findViewById(R.id.night);
	  LinearLayout noon=(LinearLayout) findViewById(R.id.noon);
	  if(roon==null)
		   noon.setVisibility(View.GONE);
	  else
		 noon.setVisibility(View.VISIBLE);
	  if(night==null)
		  ll_night.setVisibility(View.GONE);
	
	  else
		  ll_night.setVisibility(View.VISIBLE);
	  
	  for(int i=0;i<NO_1_titleChina.length;i++)
	  {
		  // Setting the row visible first lets a row hidden for an earlier date show again.
		  final View mView=findViewById(mIncludeS1[i]);
		  mView.setVisibility(View.VISIBLE);
		  TextView itemText_title=(TextView) mView.findViewById(R.id.itemText_title);
		  TextView itemText_type=(TextView) mView.findViewById(R.id.itemText_type);
		  TextView itemText_make=(TextView) mView.findViewById(R.id.itemText_make);
		  itemText_make.setOnClickListener(this);
		  itemText_title.setText(NO_1_titleChina[i]);
		  if(roon!=null)
		  {
		  // Only indices 0 to 4 have cases here; indices 5 to 8 match nothing and are handled by
		  // the night switch below.
		  switch (i) {
		case 0:
		   if(TextUtils.isEmpty(roon.getArrival_time()))
		    	 mView.setVisibility(View.GONE);
		     else
		    {  
		    	// Time rows use a fixed label instead of splitting the value with setText.
		    	itemText_type.setText("接到时间");
		    	itemText_make.setText(roon.getArrival_time());
		
		    }
			break;
		case 1:
			 if(TextUtils.isEmpty(roon.getNoon_lunch()))
		    	 mView.setVisibility(View.GONE);
		     else
		    	 setText(roon.getNoon_lunch(),itemText_type, itemText_make);
			break;
		case 2:
			 if(TextUtils.isEmpty(roon.getNoon_rest()))
		    	 mView.setVisibility(View.GONE);
		     else
		    	 setText(roon.getNoon_rest(),itemText_type, itemText_make);
			break;
		
		case 3:
			 if(TextUtils.isEmpty(roon.getNoon_snap()))
		    	 mView.setVisibility(View.GONE);
		     else
		    	 setText(roon.getNoon_snap(),itemText_type, itemText_make);
			break;
		case 4:
			
			 if(TextUtils.isEmpty(roon.getLeave_time()))
		    	 mView.setVisibility(View.GONE);
		     else
		    {  
		    	// This label spans two lines in one text view.
		    	itemText_type.setText("送到时间\n离开时间");
		    	itemText_make.setText(roon.getLeave_time());
		
		    }
			
			break;
		

		}}
		  if(night!=null){
			  switch (i) {
			
			case 5:
				 if(TextUtils.isEmpty(night.getArrival_time()))
			    	 mView.setVisibility(View.GONE);
			     else
			    {  
			    	itemText_type.setText("接到时间");
			    	itemText_make.setText(night.getArrival_time());
			
			    }
				break;
			
			case 6:
				 if(TextUtils.isEmpty(night.getNight_snap()))
			    	 mView.setVisibility(View.GONE);
			     else
			    	 setText(night.getNight_snap(),itemText_type, itemText_make);
				break;
			case 7:
				 if(TextUtils.isEmpty(night.getNight_dinner()))
			    	 mView.setVisibility(View.GONE);
			     else
			    	 setText(night.getNight_dinner(),itemText_type, itemText_make);
				break;
			case 8:
				 if(TextUtils.isEmpty(night.getLeave_time()))
			    	 mView.setVisibility(View.GONE);
			     else
			    {  
			    	itemText_type.setText("离开时间");
			    	itemText_make.setText(night.getLeave_time());
			
			    }
				break;
			default:
				break;
			}
		  }
	  }
	  // Noon photos load through Glide with DiskCacheStrategy.ALL; night photos go through
	  // UserUtils.setImage.
	  for( int i=0;i<mIncludeS2.length;i++)
	  {
		  View mView=findViewById(mIncludeS2[i]);
		  mView.setVisibility(View.VISIBLE);
		  ImageView body_photo=(ImageView) mView.findViewById(R.id.body_photo);
		  TextView itemText_type=(TextView) mView.findViewById(R.id.itemText_type);
		  itemText_type.setText(NO_2_titleChina[i]);
		  if(roon!=null)
		  {
			  switch (i) {
			case 0:
				 if(TextUtils.isEmpty(roon.getNoon_lunch_img()))
			    	 mView.setVisibility(View.GONE);
			     else
			    {  
					// DiskCacheStrategy.ALL tells Glide to keep both the downloaded source and the
					// resized result on disk.
					Glide.with(getActivity()).load(roon.getNoon_lunch_img()).diskCacheStrategy(DiskCacheStrategy.ALL).into(body_photo); 
			    }
				break;
				case 1:
					if(TextUtils.isEmpty(roon.getNoon_rest_img()))
				    	 mView.setVisibility(View.GONE);
				     else
				    {  
						Glide.with(getActivity()).load(roon.getNoon_rest_img()).diskCacheStrategy(DiskCacheStrategy.ALL).into(body_photo); 
				    }
					break;
			
			}
		
		     
		  }
		  
		  if(night!=null)
		  {
			  switch (i) {

				case 2:
					if(TextUtils.isEmpty(night.getNight_img()))
				    	 mView.setVisibility(View.GONE);
				     else
				    {  
						UserUtils.setImage(getActivity(),night.getNight_img(), body_photo);
				    }
					break;
					case 3:
						if(TextUtils.isEmpty(night.getNight_dinner_img()))
					    	 mView.setVisibility(View.GONE);
					     else
					    {  
							UserUtils.setImage(getActivity(),night.getNight_dinner_img(), body_photo);
					    }
						break;
				
				}
		  }
	 
	  }
	  // Activity rows are looked up inside the includes3 container, since every row reuses the ids
	  // tv_title and tv_contant.
	  View mView=findViewById(R.id.includes3);
	 for(int i=0;i<mllids.length;i++)
	 {
		 LinearLayout mLinearLayout=(LinearLayout) mView.findViewById(mllids[i]);
		 mLinearLayout.setVisibility(View.VISIBLE);
		 TextView tv_title=(TextView) mLinearLayout.findViewById(R.id.tv_title);
		 TextView tv_contant=(TextView) mLinearLayout.findViewById(R.id.tv_contant);
		 tv_contant.setOnClickListener(this);
		 // When there is no night record the switch is skipped and the row stays visible as set
		 // above.
		 if(night!=null)
		 {
		 switch (i) {
		case 0:
			if(TextUtils.isEmpty(night.getRead_book()))
				mLinearLayout.setVisibility(View.GONE);
			else
			{
				tv_title.setText(title[i]);
				tv_contant.setText(night.getRead_book());
			}
			break;
		case 1:
			if(TextUtils.isEmpty(night.getDrawing()))
				mLinearLayout.setVisibility(View.GONE);
			else
			{
				tv_title.setText(title[i]);
				tv_contant.setText(night.getDrawing());
			}
			break;
			
		case 2:
			if(TextUtils.isEmpty(night.getPlay()))
				mLinearLayout.setVisibility(View.GONE);
			else
			{
				tv_title.setText(title[i]);
				tv_contant.setText(night.getPlay());
			}
			break;
		case 3:
			if(TextUtils.isEmpty(night.getDo_homework()))
				mLinearLayout.setVisibility(View.GONE);
			else
			{
				tv_title.setText(title[i]);
				tv_contant.setText(night.getDo_homework());
			}
			break;
		
		case 4:
			if(TextUtils.isEmpty(night.getOther()))
				mLinearLayout.setVisibility(View.GONE);
			else
			{
				tv_title.setText(title[i]);
				tv_contant.setText(night.getOther());
			}
			break;

		}}
		 
	 }
	  // Summary row 0 reads from the noon record and rows 1 and 2 from the night record; like the
	  // other sections these rows are set back to visible when they have text.
	  for(int i=0;i<mllSummaryids.length;i++)
	  {
		  // Summary rows use the id tv_content, not tv_contant; onClick sends both ids to
		  // showmessage.
		  LinearLayout mLinearLayout=(LinearLayout) findViewById(mllSummaryids[i]);
		  TextView tv_contant=(TextView) mLinearLayout.findViewById(R.id.tv_content);
		  tv_contant.setOnClickListener(this);
		  if(roon!=null)
		  {
			  switch (i) {
			case 0:
				if(TextUtils.isEmpty(roon.getNoon_overview()))
					mLinearLayout.setVisibility(View.GONE);
				else
				{
					tv_contant.setText(roon.getNoon_overview());
					mLinearLayout.setVisibility(View.VISIBLE);
					
				}
				break;
			
			}
		
		  }
		  
		  if(night!=null){
			  switch (i) {
			case 1:
				if(TextUtils.isEmpty(night.getNight_overview()))
					mLinearLayout.setVisibility(View.GONE);
				else
				{
					tv_contant.setText(night.getNight_overview());
					mLinearLayout.setVisibility(View.VISIBLE);
					
				}
				break;
				 case 2:
				if(TextUtils.isEmpty(night.getHomework_overview()))
					mLinearLayout.setVisibility(View.GONE);
				else
				{
					tv_contant.setText(night.getHomework_overview());
					mLinearLayout.setVisibility(View.VISIBLE);
					
				}
				break;
			
			}
		  }
	  }

	  if(night!=null)
	  {
		  LinearLayout ll_is_homework=(LinearLayout) findViewById(R.id.ll_is_homework);
		  // The homework block hides only when both the done and not-done texts are empty;
		  // otherwise each child row is shown or hidden on its own.
		  if(TextUtils.isEmpty(night.getHomework_done())&&TextUtils.isEmpty(night.getHomework_none()))
		  {
			 ll_is_homework.setVisibility(View.GONE);
		  }
		  else
		  {
			  ll_is_homework.setVisibility(View.VISIBLE);
			  LinearLayout ll_finish=(LinearLayout) findViewById(R.id.ll_finish);
			  LinearLayout ll_no_finish=(LinearLayout) findViewById(R.id.ll_no_finish);
			  if(TextUtils.isEmpty(night.getHomework_done()))
				  ll_finish.setVisibility(View.GONE);
			  else
			  {
				  ll_finish.setVisibility(View.VISIBLE);
				  // Both homework rows contain a view with id tv_g, so each lookup is scoped to
				  // its own parent.
				  TextView tv_g=(TextView) ll_finish.findViewById(R.id.tv_g);
				  tv_g.setOnClickListener(this);
				  tv_g.setText(night.getHomework_done());
			  }
			  
			  if(TextUtils.isEmpty(night.getHomework_none()))
				  ll_no_finish.setVisibility(View.GONE);
			  else
			  {
				  ll_no_finish.setVisibility(View.VISIBLE);
				  TextView tv_g=(TextView) ll_no_finish.findViewById(R.id.tv_g);
				  tv_g.setOnClickListener(this);
				  tv_g.setText(night.getHomework_none());
			  }
			 
		  }
	  }
  }
 private void setText(String contant, TextView itemText_type, TextView itemText_make) {
	// A value such as "good->ate all" is split on "->" into a type label and its detail; a value
	// without the separator fills the detail and clears the type text.
	String []  message=contant.split("->");
	if(message.length==2){
	itemText_type.setText(message[0]);
	itemText_make.setText(message[1]);
	}else if(message.length==1)
	{
		itemText_type.setText("");
		itemText_make.setText(message[0]);
	}
	
}
@SuppressLint("SimpleDateFormat")
private String getDate(Date date) {

	// Formats as a four-digit year, two-digit month and two-digit day joined by dots; a new
	// formatter is built on each call.
	SimpleDateFormat mDateFormat=new SimpleDateFormat("yyyy.MM.dd");
	return  mDateFormat.format(date);
	
}


/*
 * 获取之前的日期
 */
public static Date getBeforeDay(Date date){
	  // Calendar.add on DATE rolls over month and year boundaries, so the first of a month steps
	  // back to the last day of the month before. The time of day is kept.
	  Calendar calendar = Calendar.getInstance();
	  calendar.setTime(date);
	  calendar.add(Calendar.DATE,-1);//把日期往前移动一天.整数往后推,负数往前移动
	  date=calendar.getTime(); //这个时间就是日期往前移动一天的结果 
	 return date;
	}
/*
 * 获取之后的日期
 */
public static Date getAfterDay(Date date){
	  // Mirror of getBeforeDay, stepping one day forward with the same rollover and time-of-day
	  // behaviour.
	  Calendar calendar = Calendar.getInstance();
	  calendar.setTime(date);
	  calendar.add(Calendar.DATE,1);//把日期往后增加一天.整数往后推,负数往前移动
	  date=calendar.getTime(); //这个时间就是日期往后推一天的结果 
	 return date;
	}
@Override
	public void onClick(View v) {
	super.onClick(v);
		// Day stepping changes mDate, updates the label and fetches again; taps on any of the four
		// text-view ids open their text in the dialog.
		switch (v.getId()) {
		case R.id.tv_before:
			// The label is updated before the request, so it already shows the new date while the
			// request is in flight.
			mDate=getBeforeDay(mDate);
			tv_time.setText(getDate(mDate));
			 getStudentDailyInfoByDate();
			break;

		case R.id.tv_time:
			showselectdialog();
			break;
		case R.id.tv_after:
			mDate=getAfterDay(mDate);
			tv_time.setText(getDate(mDate));
			 getStudentDailyInfoByDate();
			break;
		case R.id.tv_g:
			showmessage(v);
			break;
		case R.id.tv_content:
			showmessage(v);
			break;
		case R.id.tv_contant:
			showmessage(v);
			break;
		case R.id.itemText_make:
			showmessage(v);
			break;
		}
	}
private void showselectdialog() {
	// A new dialog is built on each tap, and its confirm listener is attached before show.
	mSelectDateDialog=new SelectUseDateDialog(getActivity());
	mSelectDateDialog.mBtnConfirm.setOnClickListener(new View.OnClickListener() {
		public void onClick(View view) {
			// The label takes the dialog's own formatted result rather than getDate, so its format
			// is set by the dialog.
			tv_time.setText(mSelectDateDialog.getSelectedResult());
			mDate=mSelectDateDialog.getDate();
			getStudentDailyInfoByDate();
			// mDate is updated and the fetch started before the dialog is dismissed.
			mSelectDateDialog.dismiss();
		};
	});
	mSelectDateDialog.show();
	
}
private void showmessage(View v) {
	// The cast is safe here only because this listener is attached to TextViews alone.
	TextView mTextView=(TextView) v;
	// Only the message argument is passed; the other four are null.
	mainDialog.setmessage(null, mTextView.getText().toString(), null,null, null);
	
}
}
