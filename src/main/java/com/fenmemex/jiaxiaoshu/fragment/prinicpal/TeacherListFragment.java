/*
 * Lists the organization's teachers, fetched from the teacher API, each with an avatar, name and a
 * count. Tapping a row stores that teacher's user id in the flow activity's student_id and opens
 * PrinicpalAuthorizationFrame. A receiver for the CHANGESTUDENT broadcast, which
 * StudentListOfTeacherFragment sends after saving a teacher's students, fetches the list again.
 * The receiver is registered in initUi and unregistered in onDestroyView.
 */
package com.fenmemex.jiaxiaoshu.fragment.prinicpal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.fenmemex.jiaxiaoshu.R;
import com.fenmemex.jiaxiaoshu.base.BaseFragment;
import com.fenmemex.jiaxiaoshu.base.XHttpClient;
import com.fenmemex.jiaxiaoshu.base.XHttpResponseHandler;
import com.fenmemex.jiaxiaoshu.common.ApiManager;
import com.fenmemex.jiaxiaoshu.common.TeacherUrlMoDular;
import com.fenmemex.jiaxiaoshu.common.UrlConfig;
import com.fenmemex.jiaxiaoshu.model.AuTeacherModel;
import com.fenmemex.jiaxiaoshu.utils.UserUtils;

import java.util.ArrayList;
import java.util.List;

public class TeacherListFragment extends BaseFragment {
	private ListView mListView;
	private List<AuTeacherModel> teacherlist;
	private LayoutInflater mInflater;
	private MyAdapter myAdapter;
	
	/**
	 * Ignores the intent's contents. Any CHANGESTUDENT broadcast triggers a full reload.
	 */
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
	        @Override
	        public void onReceive(Context context, Intent intent) {
	        	refresh();
	        }
	};
	@Override
	protected View initContentView() {
		return inflateView(R.layout.fragment_teacher_listview);
	}

	@Override
	protected void initUi() {
		mListView=(ListView) findViewById(R.id.listview);
		teacherlist=new ArrayList<AuTeacherModel>();
		mInflater=LayoutInflater.from(getActivity());
		myAdapter=new MyAdapter();
		mListView.setAdapter(myAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position indexes teacherlist directly, because the adapter adds no header or
				// filter between rows and list entries.
				getFlowActivity().student_id=teacherlist.get(position).getUser_id();
				getFlowActivity().startNewFragment(new PrinicpalAuthorizationFrame());
			}
		});
		getteacher();
		// Registered after the first fetch is started. Each initUi registers once, matched by the
		// unregister in onDestroyView.
		regist();
	}
	private void refresh() {
		getteacher();
	}
	private void getteacher() {
		XHttpClient.apipost(UrlConfig.teacher+TeacherUrlMoDular.getTeacherOfOrganization.getModular(), 
				ApiManager.PutNull(), new XHttpResponseHandler() {
			
			@Override
			public void success(String responseBytes) {
				super.success(responseBytes);
				// The parsed array replaces the contents of teacherlist in place, because
				// MyAdapter reads that same field for every row.
				List<AuTeacherModel> models = JSONArray.parseArray(responseBytes, AuTeacherModel.class);
				teacherlist.clear();
				teacherlist.addAll(models);
				myAdapter.notifyDataSetChanged();
			}
			@Override
			public void onshowdialog() {
				mLoadingDialog = getFlowActivity().loadingDialog;
			}
		});
	}
	private class MyAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return teacherlist.size();
		}

		@Override
		public AuTeacherModel getItem(int position) {
			return teacherlist.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0, so the id passed to the item click listener is always 0, and
			// the click handler uses position instead.
			return 0;
		}


		@Override
		public View getView(int position, View view, ViewGroup parent) {
			// A new row is inflated on every call. Because of that, getTag below always finds no
			// holder, and a new one is built and attached each time.
			view=mInflater.inflate(R.layout.row_contact_for_teacher, null);
			ViewHolder mHolder=(ViewHolder) view.getTag();
			if(mHolder==null){
				mHolder=new ViewHolder();
				mHolder.iv_header=(ImageView) view.findViewById(R.id.avatar);
				mHolder.tv_name=(TextView) view.findViewById(R.id.name);
				mHolder.tv_num=(TextView) view.findViewById(R.id.unread_msg_number);
				view.setTag(mHolder);
			}
			AuTeacherModel teacherModel=getItem(position);
			UserUtils.setAvatar(getActivity(),teacherModel.getAvatar(),mHolder.iv_header);
			mHolder.tv_name.setText(teacherModel.getRealname());
			// The count gets a "人" suffix, so a teacher with 12 shows as "12人".
			mHolder.tv_num.setText(teacherModel.getNum()+"人");
			return view;
		}

	}

	private class ViewHolder{
		ImageView iv_header;
		TextView tv_name;
		TextView tv_num;
	}

	@Override
	protected void initTopBar() {

	}

	@Override
	public void onDestroyView() {
		// unregisterReceiver throws IllegalArgumentException if the receiver is not registered.
		// Any exception here is swallowed so the view teardown still completes.
		try {
			// 注销广播
			getActivity().unregisterReceiver(mBroadcastReceiver);
		} catch (Exception e) {
		} 
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	private void regist(){
		IntentFilter mFilter = new IntentFilter("CHANGESTUDENT");  
        getActivity().registerReceiver(mBroadcastReceiver, mFilter);
	}

}
