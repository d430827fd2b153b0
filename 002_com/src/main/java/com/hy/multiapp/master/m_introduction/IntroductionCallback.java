package com.hy.multiapp.master.m_introduction;

/**
 * 引导流程回调接口
 * 
 * 将引导流程分为三个步骤，每一步完成时回调对应方法
 */
public interface IntroductionCallback {

    /**
     * 第一步完成回调
     */
    void onStepOne();

    /**
     * 第二步完成回调
     */
    void onStepTwo();

    /**
     * 第三步完成回调
     */
    void onStepThree();


}
