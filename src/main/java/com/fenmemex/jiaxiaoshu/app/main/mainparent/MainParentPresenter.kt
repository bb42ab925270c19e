package com.fenmemex.jiaxiaoshu.app.main.mainparent

import com.fenmemex.jiaxiaoshu.app.main.MainBaseActivity
import com.fenmemex.jiaxiaoshu.basepresenter.BasePresenter

class MainParentPresenter : BasePresenter<MainBaseActivity<MainParentPresenter>>()
