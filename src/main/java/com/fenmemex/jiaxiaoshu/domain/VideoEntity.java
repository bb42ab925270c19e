package com.fenmemex.jiaxiaoshu.domain;

/**
 * 本地视频模型
 */
public class VideoEntity  {

    public int ID;            //id

    public String title;        //标题

    public String filePath;    //路径

    /**
     * Size and duration units are not fixed by this class; both are plain int fields with no range
     * checks.
     */
    public int size;        //大小

    public int duration;        //时长

}
