/*
 * Adds no fields or methods; all members come from BaseModel.
 */
package com.fenmemex.jiaxiaoshu.model;

public class CityModel extends BaseModel {

}
