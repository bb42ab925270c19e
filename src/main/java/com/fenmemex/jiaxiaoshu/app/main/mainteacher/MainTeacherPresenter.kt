package com.fenmemex.jiaxiaoshu.app.main.mainteacher

import com.fenmemex.jiaxiaoshu.app.main.MainBaseActivity
import com.fenmemex.jiaxiaoshu.basepresenter.BasePresenter

class MainTeacherPresenter : BasePresenter<MainBaseActivity<MainTeacherPresenter>>()
