package com.fenmemex.jiaxiaoshu.bean;

import java.util.List;

/**
 * The school's students, as the student grids (growth records, payments, student management) list
 * them; a student holds the fields of db.Child, which the look-alike feedback list uses.
 */
public class GetAllStudentListBean {

    private List<StudentDataBean> student_data;

    public List<StudentDataBean> getStudent_data() {
        return student_data;
    }

    public void setStudent_data(List<StudentDataBean> student_data) {
        this.student_data = student_data;
    }

    public static class StudentDataBean {
        private int stu_id;
        private String name;
        private String head_pic;
        private String teacher_id;
        private String trust_out_time;
        private int grade_id;
        private int parent_status;
        private int status;

        public int getStu_id() { return stu_id; }

        public void setStu_id(int stu_id) { this.stu_id = stu_id; }

        public String getName() { return name; }

        public void setName(String name) { this.name = name; }

        public String getHead_pic() { return head_pic; }

        public void setHead_pic(String head_pic) { this.head_pic = head_pic; }

        public String getTeacher_id() { return teacher_id; }

        public void setTeacher_id(String teacher_id) { this.teacher_id = teacher_id; }

        public String getTrust_out_time() { return trust_out_time; }

        public void setTrust_out_time(String trust_out_time) { this.trust_out_time = trust_out_time; }

        public int getGrade_id() { return grade_id; }

        public void setGrade_id(int grade_id) { this.grade_id = grade_id; }

        public int getParent_status() { return parent_status; }

        public void setParent_status(int parent_status) { this.parent_status = parent_status; }

        public int getStatus() { return status; }

        public void setStatus(int status) { this.status = status; }
    }
}
