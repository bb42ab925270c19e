package com.fenmemex.jiaxiaoshu.model;

/**
 * 地区选择模型
 *
 */
public class AreaModel extends BaseModel {
}
