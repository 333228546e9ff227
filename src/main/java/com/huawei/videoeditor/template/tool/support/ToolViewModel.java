/*
 * Minimal AndroidViewModel with a message LiveData fed by showMessage and a plain boolean flag.
 * The four item hooks have empty bodies, so calling them has no effect.
 */
package com.huawei.videoeditor.template.tool.support;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

public class ToolViewModel extends AndroidViewModel {
    /**
     * 消息LiveData
     */
    private final MutableLiveData<String> messageLiveData = new MutableLiveData<>();
    /**
     * A plain field rather than LiveData, so changes made through setFlag are not observable.
     */
    private boolean flag;


    /**
     * 构造函数
     *
     * @param application 上下文对象
     */
    public ToolViewModel(Application application) {
        super(application);
    }


    public void onItemClick(com.huawei.hms.videoeditor.ui.common.bean.MaterialBean item) {
    }

    public void onItemLongClick(com.huawei.hms.videoeditor.ui.common.bean.MaterialBean item) {
    }

    public void onItemShow(com.huawei.hms.videoeditor.ui.common.bean.MaterialBean item) {
    }

    public void onItemHide(com.huawei.hms.videoeditor.ui.common.bean.MaterialBean item) {
    }

    public void showMessage(String text) {
        // postValue may be called from any thread; if several posts happen before the main thread
        // runs, only the last text is delivered.
        messageLiveData.postValue(text);
    }

    public boolean getFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }
}
