/*
 * Declares no fields and no methods, so an instance carries no data.
 */
package com.fenmemex.jiaxiaoshu.bean;

public class ImagePicString {

}
