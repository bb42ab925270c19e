/*
 * Gives each of eighteen message categories a six-digit string code, from 000000 to 000017 with no
 * gaps or repeats, read through getFrom. The constants that share a name with HXFunctionEnum also
 * share its code.
 */
package com.fenmemex.jiaxiaoshu.common;

public enum HXMessageEnum {
    PRINICPAL_ACCOUNT_MANAGEMENT("000000"),    //"机构账号管理"
    DYNAMIC_MANAGEMENT_MECHANISM("000001"),     //"动态管理机构"
    STUDENTS_SIGN_NOON_ARRIVE("000002"),    //"学生签到上课"
    STUDENTS_SIGN_NOON_LEAVE("000003"),     //"学生签到下课"
    STUDENTS_SIGN_NIGHT_ARRIVE("000004"),       //"学生签到上课"
    STUDENTS_SIGN_NIGHT_LEAVE("000005"),    //"学生签到下课"
    STUDENTS_NOON_FEEDBACK("000006"),       //"学生上课反馈"
    STUDENTS_NIGHT_FEEDBACK("000007"),  //"学生反馈"
    STUDENTS_EVERY_FEEDBACK("000008"),      //"学生周反馈"
    STUDENTS_PAY_FEEDBACK("000009"),        //"学生交费反馈"
    VERIFICATION_MANAGEMENT("000010"),      //"核实管理"
    PRINICPAL_MESSAGE("000011"),        //"机构消息"
    AUTHORIZATION_MANAGEMENT("000012"),     //"授权管理"
    FUNATION_MANAGEMENT("000013"),      //"功能管理"
    RECIPES_MANAGEMENT("000014"),       //"食谱管理"
    INVITATION_MANAGEMENT("000015"),    //"邀请管理"
    REQUEST_BINDING_MANAGEMENT("000016"),       //"请求绑定管理"
    SYSTEM_MESSAGE("000017")       //"系统消息"
    ;
    /**
     * The field is not final, so setFrom changes the code for every holder of the constant.
     * Nothing here maps a code string back to its constant, so a reverse lookup has to scan
     * values().
     */
    private String from;

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    HXMessageEnum(String from) {
        this.from = from;
    }
}
