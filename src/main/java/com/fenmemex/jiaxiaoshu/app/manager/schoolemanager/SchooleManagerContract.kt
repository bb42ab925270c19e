/*
 * An empty view contract for the school manager hub screen.
 */
package com.fenmemex.jiaxiaoshu.app.manager.schoolemanager

interface SchooleManagerContract {
    interface View
}
