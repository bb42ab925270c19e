package com.fenmemex.jiaxiaoshu.bean;

import java.util.List;

/**
 * The school's students, as the student grids (growth records, payments, student management) list
 * them (teacher/getAllStudentList).
 */
public class GetAllStudentListBean {

    /**
     * Null when the answer has no student_data. The field names here and below are the JSON keys.
     */
    private List<StudentDataBean> student_data;

    public List<StudentDataBean> getStudent_data() {
        return student_data;
    }

    public void setStudent_data(List<StudentDataBean> student_data) {
        this.student_data = student_data;
    }

    public static class StudentDataBean {
        /**
         * The primitive fields (stu_id, parent_status, add_time) are 0 when their key is missing,
         * not null.
         */
        private int stu_id;
        private String name;
        private String head_pic;
        /** The grade's code, as ToolUtil.getGrade maps it. */
        private String grade;
        /** The teacher the student is given to; "" when none. */
        private String teacher_id;
        private String teacher_name;
        /** 1 when a parent uses the record (activated), else 0. */
        private int parent_status;
        /** When the student was added, in ms. */
        private long add_time;
        /** The day (yyyy-MM-dd) the student is paid until; "" when never paid. */
        private String trust_out_time;

        public int getStu_id() { return stu_id; }

        public void setStu_id(int stu_id) { this.stu_id = stu_id; }

        public String getName() { return name; }

        public void setName(String name) { this.name = name; }

        public String getHead_pic() { return head_pic; }

        public void setHead_pic(String head_pic) { this.head_pic = head_pic; }

        public String getGrade() { return grade; }

        public void setGrade(String grade) { this.grade = grade; }

        public String getTeacher_id() { return teacher_id; }

        public void setTeacher_id(String teacher_id) { this.teacher_id = teacher_id; }

        public String getTeacher_name() { return teacher_name; }

        public void setTeacher_name(String teacher_name) { this.teacher_name = teacher_name; }

        public int getParent_status() { return parent_status; }

        public void setParent_status(int parent_status) { this.parent_status = parent_status; }

        public long getAdd_time() { return add_time; }

        public void setAdd_time(long add_time) { this.add_time = add_time; }

        public String getTrust_out_time() { return trust_out_time; }

        public void setTrust_out_time(String trust_out_time) { this.trust_out_time = trust_out_time; }
    }
}
