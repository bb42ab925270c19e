/*
 * A nested permission class holds one custom permission string, used for push.
 */
package com.fenmemex.jiaxiaoshu;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.fenmemex.jiaxiaoshu.permission.C2D_MESSAGE";//推送用
    }
}
