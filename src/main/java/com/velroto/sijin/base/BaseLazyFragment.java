/*
 * Fragment base that defers work to lazyLoad, which onResume runs once by default, or on every
 * resume after canRepeatLoad(true).
 */
package com.velroto.sijin.base;

/**
 * @desc: Fragment基础类，可重写 lazyLoad 进行延迟加载，减少页面初始化时卡顿
 */
public abstract class BaseLazyFragment extends BaseFragment {
    private boolean isLoad = false;
    private boolean canRepeatLoad=false;/*是否可以重复初始化操作*/
    private boolean activityBack=false;/*activity停止后回到当前界面时，下一次onResume不加载*/

    /*标记当前界面，返回的时候不加载*/
    public void setActivityBack(){
        this.activityBack=true;
    }
    @Override
    public void onResume() {
        super.onResume();

        // This is checked first: a resume after setActivityBack consumes the flag and skips
        // loading once, even when repeat loading is on.
        if(activityBack){
            activityBack=false;
           return;
        }
        if (canRepeatLoad) {
            lazyLoad();
            return;
        }
        if (!isLoad) {
            lazyLoad();
            isLoad = true;
        }
    }

    protected abstract void lazyLoad();

    protected void canRepeatLoad(boolean isTest) {
        canRepeatLoad = isTest;
    }
}
