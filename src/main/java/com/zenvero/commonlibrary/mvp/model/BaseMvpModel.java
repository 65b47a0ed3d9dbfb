package com.zenvero.commonlibrary.mvp.model;

/**
 *
 * model 接口
 *
 */
public interface BaseMvpModel {

}
