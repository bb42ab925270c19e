/*
 * A form for adding a student, with three spinners filled from string arrays and three text
 * fields. All six values are read when the right-hand title button is tapped and handed to the
 * presenter, which checks and posts them. addSuccess closes the screen.
 */
package com.fenmemex.jiaxiaoshu.app.manager.schoolemanager.childmanager.addchild

import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.Spinner
import com.fenmemex.jiaxiaoshu.R
import com.fenmemex.jiaxiaoshu.base.BaseActivity

/**
 * 添加学员: the student's name, gender and grade, and the parent's name, phone and relation.
 */
class HMaddChildActivity : BaseActivity<HMaddChildPresenter>(), HMaddChildContract.View {

    override fun getLayoutID(): Int = R.layout.activity_hmaddchild

    override fun initPresenter() {
        presenter = HMaddChildPresenter()
        presenter?.attachView(this, this)
    }

    override fun initUI(savedInstanceState: Bundle?) {
        setTitleText("添加学员")
        setRightText("提交")
        choices(R.id.hmac_gender_sp, R.array.child_gender)
        choices(R.id.hmac_grade_sp, R.array.child_grade)
        choices(R.id.hmac_relation_sp, R.array.child_relation)
    }

    override fun initClick() {
        setOnClick(findViewById(R.id.tv_right)) {
            presenter?.addStudent(text(R.id.hmac_name_et), choice(R.id.hmac_gender_sp), choice(R.id.hmac_grade_sp),
                    text(R.id.hmac_guardian_name_et), text(R.id.hmac_guardian_phone_et), choice(R.id.hmac_relation_sp))
        }
    }

    override fun addSuccess() {
        finish()
    }

    private fun choices(spinner: Int, texts: Int) {
        findViewById<Spinner>(spinner).adapter = ArrayAdapter.createFromResource(this, texts, android.R.layout.simple_spinner_item)
    }

    /**
     * The spinner's shown text is sent, not its position, so the array entries themselves reach
     * the server.
     */
    private fun choice(spinner: Int): String = findViewById<Spinner>(spinner).selectedItem.toString()

    /**
     * Trimmed, so a field of only spaces counts as empty in the presenter's checks.
     */
    private fun text(id: Int): String = findViewById<EditText>(id).text.toString().trim()
}
