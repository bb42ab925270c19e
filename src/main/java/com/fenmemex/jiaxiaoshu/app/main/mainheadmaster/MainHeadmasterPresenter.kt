package com.fenmemex.jiaxiaoshu.app.main.mainheadmaster

import com.fenmemex.jiaxiaoshu.app.main.MainBaseActivity
import com.fenmemex.jiaxiaoshu.basepresenter.BasePresenter

class MainHeadmasterPresenter : BasePresenter<MainBaseActivity<MainHeadmasterPresenter>>()
