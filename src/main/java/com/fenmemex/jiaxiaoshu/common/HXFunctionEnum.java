/*
 * Gives ten feature constants each a six-digit string code, read through getFrom. Every one of
 * them has the same name and the same code as a constant in HXMessageEnum.
 */
package com.fenmemex.jiaxiaoshu.common;

public enum HXFunctionEnum {
    DYNAMIC_MANAGEMENT_MECHANISM("000001"),     //"动态管理机构"
    STUDENTS_SIGN_NOON_ARRIVE("000002"),    //"学生签到上课"
    STUDENTS_SIGN_NOON_LEAVE("000003"),     //"学生签到下课"
    STUDENTS_SIGN_NIGHT_ARRIVE("000004"),       //"学生签到上课"
    STUDENTS_SIGN_NIGHT_LEAVE("000005"),    //"学生签到下课"
    STUDENTS_NOON_FEEDBACK("000006"),       //"学生上课反馈"
    STUDENTS_NIGHT_FEEDBACK("000007"),  //"学生反馈"
    STUDENTS_EVERY_FEEDBACK("000008"),      //"学生周反馈"
    STUDENTS_PAY_FEEDBACK("000009"),        //"学生交费反馈"
    RECIPES_MANAGEMENT("000014")        //"食谱管理"
    ;
    /**
     * Codes are Strings, so the leading zeros survive, and "000014" and "14" are different values
     * when compared.
     */
    private String from;

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    HXFunctionEnum(String from) {
        this.from = from;
    }
}
