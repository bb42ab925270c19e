package com.fenmemex.jiaxiaoshu.app.manager.schoolemanager

import com.fenmemex.jiaxiaoshu.basepresenter.BasePresenter

/** The hub only links to the other screens; it loads nothing. */
class SchooleManagerPresenter : BasePresenter<SchooleManagerContract.View>()
