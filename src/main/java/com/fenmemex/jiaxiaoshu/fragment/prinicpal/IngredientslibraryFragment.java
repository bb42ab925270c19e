/*
 * Shows a paged grid of diet entries fetched from the organization's recipe-detail endpoint, and
 * submits the adapter's edited list from the top-bar confirm button. Every load goes through
 * getRecipesDetailListOfOrganization, where page and record decide whether the list is cleared and
 * whether the next page is chained. The adapter's load-more and refresh callbacks, initUi and
 * onHiddenChanged only reset or advance these counters before calling it. Submitting posts the
 * list with the host activity's type and the date held by its first sub-fragment, then goes back
 * and broadcasts RECIPSE_INFO.
 */
package com.fenmemex.jiaxiaoshu.fragment.prinicpal;

import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.fenmemex.jiaxiaoshu.R;
import com.fenmemex.jiaxiaoshu.adapter.EdittextLibraryAdapter;
import com.fenmemex.jiaxiaoshu.base.BaseFragment;
import com.fenmemex.jiaxiaoshu.base.XHttpClient;
import com.fenmemex.jiaxiaoshu.base.XHttpResponseHandler;
import com.fenmemex.jiaxiaoshu.common.ApiManager;
import com.fenmemex.jiaxiaoshu.common.TeacherUrlMoDular;
import com.fenmemex.jiaxiaoshu.common.UrlConfig;
import com.fenmemex.jiaxiaoshu.common.UserManager;
import com.fenmemex.jiaxiaoshu.dialog.MainDialog;
import com.fenmemex.jiaxiaoshu.fragment.DietmanagementFragment;
import com.fenmemex.jiaxiaoshu.model.DietModel;
import com.fenmemex.jiaxiaoshu.utils.DateUtils;
import com.fenmemex.jiaxiaoshu.view.ExpandGridView;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class IngredientslibraryFragment extends BaseFragment {
    private EdittextLibraryAdapter gvAdapter;
    /**
     * The same list instance is handed to the adapter, so clearing or appending here and then
     * calling notifyDataSetChanged is what updates the grid.
     */
    private LinkedList<DietModel> mlList;
    private ExpandGridView mExpandGridView;
    /**
     * Next page to request, starting at 1; a response that arrives while this is 1 replaces the
     * list rather than extending it.
     */
    private int page = 1;
    private int page_size = 10;
    private MainDialog mainDialog;
    /**
     * Highest page reached through load-more; a reload from page 1 keeps chaining requests until
     * page catches up with this value.
     */
    private int record = 1;
    private List<String> id = new ArrayList<>();
    @Override
    protected View initContentView() {
        return inflateView(R.layout.fragment_ingredients_library);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden){
            // Resetting page to 1 while record is unchanged makes the fetch below reload every
            // page loaded so far.
            page = 1;
            getFlowActivity().topBarRight.setVisibility(View.VISIBLE);
            // A fragment pushed on top (AddRecipseFragment) took the shared top-bar button.
            initTopBar();
            getRecipesDetailListOfOrganization();
        }

    }

    @Override
    protected void initUi() {
        mlList = new LinkedList<>();
        gvAdapter = new EdittextLibraryAdapter(getActivity(), mlList, UserManager.getType(), true, getFlowActivity(),new EdittextLibraryAdapter.Onrefresh() {
            @Override
            public void loadMore() {
                // Advancing record together with page means the response for this page stops the
                // chain at once.
                page++;
                record = page;
                getRecipesDetailListOfOrganization();
            }

            @Override
            public void refresh() {
                // Reloads every page shown so far, from the first.
                page = 1;
                getRecipesDetailListOfOrganization();
            }
        });
        mainDialog = new MainDialog(getActivity());
        mExpandGridView = (ExpandGridView) findViewById(R.id.gridview);
        mExpandGridView.setAdapter(gvAdapter);
        getRecipesDetailListOfOrganization();
    }

    private void getRecipesDetailListOfOrganization() {

        XHttpClient.apipost(UrlConfig.teacher + TeacherUrlMoDular.getRecipesDetailListOfOrganization.getModular(), ApiManager.setpage_size(page, page_size), new XHttpResponseHandler() {
            @Override
            public void success(String responseBytes) {
                super.success(responseBytes);
                List<DietModel> DietModels = JSONArray.parseArray(responseBytes, DietModel.class);
                // A full page of 10, matching page_size, enables further loading; a shorter page
                // leaves the flag as it was.
                if (DietModels.size() == 10) {
                    gvAdapter.setcanadd(true);
                }
                if (page == 1) {
                    mlList.clear();
                }
                // Example: with record 3 after a refresh, the page 1 response clears the list and
                // requests page 2, whose response requests page 3, where page equals record and
                // the chain stops. The next request is sent before this page's items are appended.
                if (page != record){
                    page ++;
                    getRecipesDetailListOfOrganization();
                }

                mlList.addAll(DietModels);
                gvAdapter.notifyDataSetChanged();
            }

            @Override
            public void successnull() {
                super.successnull();
                // An empty first page leaves no entries.
                if (page == 1) {
                    mlList.clear();
                }
                // Disables load-more on any page, so an empty later page also ends paging.
                gvAdapter.setcanadd(false);
                gvAdapter.notifyDataSetChanged();
            }

            @Override
            public void onshowdialog() {
                // Uses the host activity's loading dialog for this request.
                mLoadingDialog = getFlowActivity().loadingDialog;
            }
        });
    }


    @Override
    protected void initTopBar() {
        getFlowActivity().topBarRight.setText("确定");
        getFlowActivity().topBarCenter.setText("食材库");
        getFlowActivity().topBarRight.setVisibility(View.VISIBLE);
        getFlowActivity().topBarRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Casts the host activity's first sub-fragment to DietmanagementFragment to read
                // its date, so that sub-fragment must be of that type or this throws
                // ClassCastException.
                XHttpClient.apipost(UrlConfig.teacher + TeacherUrlMoDular.submitRecipesDetailList.getModular(), ApiManager.submitRecipesDetailList(gvAdapter.getlist(), getFlowActivity().type + "", DateUtils.getPHPDate(((DietmanagementFragment)getFlowActivity().subFragments.get(0)).mDate)), new XHttpResponseHandler() {
                    @Override
                    public void successnull() {
                        super.successnull();
                        mainDialog.setmessage(null, "提交成功", null, "确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mainDialog.dismiss();
                                // Once the success dialog is confirmed, goes back through the top
                                // bar's left action and broadcasts RECIPSE_INFO so receivers can
                                // reload recipe data.
                                getFlowActivity().topBarLeftClick();
                                Intent mIntent = new Intent("RECIPSE_INFO");
                                getActivity().sendBroadcast(mIntent);
                            }
                        });
                    }

                    @Override
                    public void onshowdialog() {
                        mLoadingDialog = getFlowActivity().loadingDialog;
                    }
                });
            }
        });
    }
}
